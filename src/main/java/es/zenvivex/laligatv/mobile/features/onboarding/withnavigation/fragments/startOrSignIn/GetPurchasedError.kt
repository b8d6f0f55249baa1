package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

/**
 * Completes normally with no logging and no flow state change.
 */
internal suspend fun MbStartOrSignInViewModel.getPurchasedError(e: Throwable) {
    // The error is ignored.
}
