/*
 * Contract that BaseSheetPurchaseSuccessSheet casts its generated component to, then injects
 * itself through.
 */
package app.product.list;

import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseSuccess;

public interface SheetPurchaseSuccessInjector {
    void inject(MbSheetPurchaseSuccess page);
}
