/*
 * Holds one process-wide, mutable onboarding mode that starts as NONE.
 */
package app.share

import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes

object OnboardingState {
    var onboardingMode: OnboardingModes = OnboardingModes.NONE
}
