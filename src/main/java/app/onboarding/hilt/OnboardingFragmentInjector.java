package app.onboarding.hilt;

import es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn.MbStartOrSignInFragment;

/**
 * HiltOnboardingFragment.injectFragment casts generatedComponent() to this type and calls it once.
 */
public interface OnboardingFragmentInjector {

    void injectStartOrSignIn(MbStartOrSignInFragment fragment);
}
