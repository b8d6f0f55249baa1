/*
 * Contract that BaseSheetPurchaseErrorSheet casts its generated component to, then injects itself
 * through.
 */
package app.product.list;

import es.zenvivex.laligatv.mobile.features.purchases.MbSheetPurchaseError;

public interface SheetPurchaseErrorInjector {
    void inject(MbSheetPurchaseError page);
}
