/*
 * Contract that InjectingPurchasesPausedSheet.inject casts the generated component to, passing the
 * dialog itself.
 */
package app.injection.sheets;

import es.zenvivex.laligatv.mobile.features.purchases.purchasesPaused.MbPurchasesPausedSheetDialog;

public interface PurchasesPausedSheetInjector {
    void inject(MbPurchasesPausedSheetDialog dialog);
}
