package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbProxyDetectionSheetDialog;

/**
 * ProxyDetectionSheetBase casts generatedComponent() to this type, so a non-implementing result throws
 * ClassCastException.
 */
public interface ProxyDetectionSheetInjector {
	void inject(MbProxyDetectionSheetDialog app);
}
