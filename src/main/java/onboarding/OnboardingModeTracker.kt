package onboarding

import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes

/**
 * Which onboarding the user is going through (registration, login or none), set by the start screen
 * and read by the sports and teams steps.
 */
object OnboardingModeTracker {
    private var onboardingMode = OnboardingModes.NONE

    fun setOnboardingMode(mode: OnboardingModes) {
        onboardingMode = mode
    }

    fun getOnboardingMode(): OnboardingModes = onboardingMode
}
