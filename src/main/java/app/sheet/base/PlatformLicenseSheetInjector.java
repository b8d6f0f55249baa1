package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbPlatformLicenseSheetDialog;

/**
 * PlatformLicenseSheetBase casts generatedComponent() to this type, so a non-implementing result throws
 * ClassCastException.
 */
public interface PlatformLicenseSheetInjector {
	void inject(MbPlatformLicenseSheetDialog app);
}
