/*
 * Single-method contract: inject receives an MbPPVSubscriptionSheetDialog instance to act on.
 */
package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbPPVSubscriptionSheetDialog;

public interface PPVSubscriptionSheetInjector {
	void inject(MbPPVSubscriptionSheetDialog app);
}
