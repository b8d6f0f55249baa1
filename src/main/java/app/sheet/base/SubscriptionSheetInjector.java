/*
 * Declares inject, which receives an MbSubscriptionSheetDialog; implementers decide what it does.
 */
package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionSheetDialog;

public interface SubscriptionSheetInjector {
	void inject(MbSubscriptionSheetDialog app);
}
