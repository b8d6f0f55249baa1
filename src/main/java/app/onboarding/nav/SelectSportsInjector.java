package app.onboarding.nav;

import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.MbSelectSportsFragment;

/**
 * Cast target for generatedComponent() when injecting the select-sports fragment.
 */
public interface SelectSportsInjector {
    void injectSelectSportsFragment(MbSelectSportsFragment fragment);
}
