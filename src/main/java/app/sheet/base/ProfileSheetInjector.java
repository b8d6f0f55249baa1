package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbProfileSheetDialog;

/**
 * Implemented by the app component: sets what the sheet is given from outside, once per dialog instance.
 */
public interface ProfileSheetInjector {
	void inject(MbProfileSheetDialog app);
}
