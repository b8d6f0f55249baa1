/*
 * Drops verbose and debug calls and sends every other priority to the crash-reporting logger from
 * ReportingHub, setting tag, priority and message as keys. A given throwable is recorded as it is.
 * Without one, error-level messages become a synthetic exception and other levels are logged as
 * plain text.
 */
package app.logging

import android.util.Log
import app.crashreport.AnalyticsLogger
import logging.ErrorLogger
import app.reporting.ReportingHub

class CrashlyticsTree : ErrorLogger.Tree() {

	companion object {
		private const val REPORT_LEVEL_DEFAULT = Log.ERROR
	}

	override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
		if (priority == Log.VERBOSE || priority == Log.DEBUG) return
		tag?.let { AnalyticsLogger.get(ReportingHub).putString("tag", it) }
		AnalyticsLogger.get(ReportingHub).putInt("priority", priority)
		AnalyticsLogger.get(ReportingHub).putString("message", message)
		t?.let { AnalyticsLogger.get(ReportingHub).recordException(it) } ?: run {
			//if exception not present, error-level messages are reported as exceptions
			if(priority == REPORT_LEVEL_DEFAULT){
				val exception = Exception(message)
				exception.stackTrace = arrayOf(StackTraceElement(message, "", tag, 0))
				AnalyticsLogger.get(ReportingHub).recordException(exception)
			}else{
				AnalyticsLogger.get(ReportingHub).log(message)
			}
		}
	}

}
