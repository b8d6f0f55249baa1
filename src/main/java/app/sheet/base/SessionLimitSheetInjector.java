package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbSessionLimitSheetDialog;

/**
 * SessionLimitSheetBase casts generatedComponent() to this type, so that result must implement it or the cast
 * throws.
 */
public interface SessionLimitSheetInjector {
	void inject(MbSessionLimitSheetDialog app);
}
