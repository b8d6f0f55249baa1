package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog;

/**
 * Implemented by the app component: sets what the sheet is given from outside, once per dialog instance.
 */
public interface SubscriptionPurchaseSheetInjector {
	void inject(MbSubscriptionPurchaseSheetDialog app);
}
