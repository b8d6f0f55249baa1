/*
 * Contract that BaseSelectTeamFragment casts its generated component to, then injects itself
 * through.
 */
package app.product.list;

import es.zenvivex.laligatv.mobile.features.purchases.MbSelectTeamFragment;

public interface SelectTeamInjector {
    void inject(MbSelectTeamFragment page);
}
