/*
 * Onboarding mode selector with three values: none, registration or login.
 */
package es.zenvivex.laligatv.mobile.features.enums

enum class OnboardingModes {
    NONE,
    REGISTRATION,
    LOGIN
}
