package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

/**
 * Nothing is logged or posted, so the flow state stays as it was.
 */
internal suspend fun MbStartOrSignInViewModel.acceptLegalsError(e: Throwable) {
    // The error is ignored.
}
