package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

/**
 * No flow state is posted, so the screen stays where it was.
 */
internal suspend fun MbStartOrSignInViewModel.exploreSelectedError(e: Throwable) {
    // The error is ignored.
}
