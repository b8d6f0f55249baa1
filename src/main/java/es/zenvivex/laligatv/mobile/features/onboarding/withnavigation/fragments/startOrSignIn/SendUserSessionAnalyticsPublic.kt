/*
 * Reads the stored user on the default dispatcher and, if one exists, sends its mapped model to
 * telemetry.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import kotlinx.coroutines.withContext
import mapper.toUserModel

private suspend fun MbStartOrSignInViewModel.sendUserSessionAnalyticsPublic(): Unit =
    withContext(coroutineDispatchers.default()) {
        // When `execOrNull` returns null, `let` is skipped and nothing is sent.
        storedUserUseCase.execOrNull(Unit)?.let { telemetry.sendUserAnalytics(it.toUserModel()) }
    }
