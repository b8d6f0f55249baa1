/*
 * Private suspend handler taking a Throwable; its empty body returns without touching view model
 * state.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

private suspend fun MbStartOrSignInViewModel.sendUserSessionAnalyticsPublicError(e: Throwable) {
    // Failures are ignored.
}
