/*
 * Hands the Throwable to the shared error logger and does nothing else.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import logging.ErrorLogger

internal suspend fun MbStartOrSignInViewModel.sendUserActionError(e: Throwable) {
    ErrorLogger.LogInstance.logError(e)
}
