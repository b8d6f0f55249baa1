package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments.startOrSignIn

import android.content.Intent
import intenterrors.getErrorDescription
import logging.ErrorLogger

/**
 * The throwable is not used; handling depends only on the intent.
 */
internal suspend fun MbStartOrSignInViewModel.activityLoginSuccessfulError(e: Throwable, intent: Intent) {
	activityLoginSuccessfulError(intent)
}

/**
 * Logs the intent's error, sends telemetry, then returns the flow to SignIn.
 */
internal fun MbStartOrSignInViewModel.activityLoginSuccessfulError(intent: Intent) {
	val errorMsg = intent.getErrorDescription()
	ErrorLogger.LogInstance.log("BackendError: $errorMsg")
	sendExceptionLoginTelemetry()
	getFlowStateLiveData().postValue(AuthInfoMapper.SignIn)
}
