/*
 * Takes the Throwable and drops it, with no logging or state change.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

internal suspend fun MbStartOrSignInViewModel.sendLoginTelemetryError(e: Throwable) {
}
