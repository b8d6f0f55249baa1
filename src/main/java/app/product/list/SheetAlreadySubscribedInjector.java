/*
 * Contract that BaseSheetAlreadySubscribedSheet casts its generated component to, then injects
 * itself through.
 */
package app.product.list;

import es.zenvivex.laligatv.mobile.features.purchases.MbSheetAlreadySubscribed;

public interface SheetAlreadySubscribedInjector {
    void inject(MbSheetAlreadySubscribed page);
}
