/*
 * Private suspend language error handler whose empty body returns immediately, touching nothing.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

private suspend fun MbStartOrSignInViewModel.setLanguageSelectedError(e: Throwable) {
    // Failures are ignored.
}
