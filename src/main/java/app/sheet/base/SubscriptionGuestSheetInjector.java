package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionGuestSheetDialog;

/**
 * Implemented by the app component: sets what the sheet is given from outside, once per dialog instance.
 */
public interface SubscriptionGuestSheetInjector {
	void inject(MbSubscriptionGuestSheetDialog app);
}
