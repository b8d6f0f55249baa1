/*
 * Private suspend country update error handler; its body does nothing with the throwable.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

private suspend fun MbStartOrSignInViewModel.updateDSPCountryError(e: Throwable) {
    // Failures are ignored.
}
