/*
 * Four onboarding steps as singleton objects, so a when over them can be exhaustive.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

sealed class OnboardingStep {
    object Intro: OnboardingStep()
    object SportsPick: OnboardingStep()
    object SeasonsPick: OnboardingStep()
    object Finish: OnboardingStep()
}
