/*
 * Contract that InjectingRecommendedContentFragment.inject casts the generated component to before
 * passing itself.
 */
package app.injection.fragments;

import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbRecommendedContentFragment;

public interface RecommendedContentFragmentInjector {
    void inject(MbRecommendedContentFragment fragment);
}
