package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import android.content.Intent
import app.ui2.getErrorDescription
import logging.ErrorLogger

/**
 * The throwable is not used; handling depends only on the intent.
 */
internal suspend fun MbStartOrSignInViewModel.activityLoginSuccessfulError(e: Throwable, intent: Intent?) {
	activityLoginSuccessfulError(intent)
}

/**
 * Logs the intent's error, then onSignInFailure returns the flow to SignIn and sends telemetry.
 */
internal fun MbStartOrSignInViewModel.activityLoginSuccessfulError(intent: Intent?) {
	val errorMsg = intent.getErrorDescription()
	ErrorLogger.LogInstance.log("BackendError: $errorMsg")
	onSignInFailure()
}
