/*
 * Contract that BaseProductEmptyErrorFragment casts its generated component to, then injects
 * itself through.
 */
package app.product.list;

import es.zenvivex.laligatv.mobile.features.purchases.MbProductEmptyErrorFragment;

public interface ProductEmptyErrorInjector {
    void inject(MbProductEmptyErrorFragment page);
}
