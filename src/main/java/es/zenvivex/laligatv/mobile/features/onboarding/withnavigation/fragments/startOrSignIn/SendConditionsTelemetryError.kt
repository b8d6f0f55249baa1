package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

/**
 * A failed conditions telemetry send leaves the flow state untouched.
 */
internal suspend fun MbStartOrSignInViewModel.sendConditionsTelemetryError(e: Throwable) {
    // The error is ignored.
}
