package app.sheet.base;

import es.zenvivex.laligatv.mobile.features.sheet.MbRecommendedSubscriptionSheetDialog;

/**
 * RecommendedSubscriptionSheetBase casts generatedComponent() to this, so that result must implement it or the cast throws.
 */
public interface RecommendedSubscriptionSheetInjector {
	void inject(MbRecommendedSubscriptionSheetDialog app);
}
