package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

/**
 * A failed telemetry send leaves the flow state untouched.
 */
internal suspend fun MbStartOrSignInViewModel.sendRegisterTelemetryError(e: Throwable) {
    // The error is ignored.
}
