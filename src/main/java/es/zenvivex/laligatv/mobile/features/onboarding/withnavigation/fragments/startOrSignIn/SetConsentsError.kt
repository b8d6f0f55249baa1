/*
 * Private suspend consents error handler; the empty body leaves view model state unchanged.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

private suspend fun MbStartOrSignInViewModel.setConsentsError(e: Throwable) {
    // Failures are ignored.
}
