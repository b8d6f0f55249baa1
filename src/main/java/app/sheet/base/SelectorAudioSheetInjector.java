package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbSelectorAudioSheetDialog;

/**
 * SelectorAudioSheetBase casts generatedComponent() to this, so that result must implement it or the cast throws.
 */
public interface SelectorAudioSheetInjector {
	void inject(MbSelectorAudioSheetDialog app);
}
