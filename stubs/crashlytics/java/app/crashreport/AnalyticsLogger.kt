// Stand-in for Firebase Crashlytics (Firebase.crashlytics): the served library runs only on a FirebaseApp, and the
// code holds no Firebase settings (google-services values) to start one. Keeps the custom keys, the log lines and the
// recorded exceptions of this process; uploads nothing. Reached as AnalyticsLogger.get(ReportingHub) and as
// ads.analytics.AnalyticsLogger.getLogger(InstanceHolder) with addParam/logEvent.
package app.crashreport

import app.reporting.ReportingHub

object AnalyticsLogger {
    @JvmStatic
    fun get(hub: ReportingHub): CrashReports = CrashReports

    @JvmStatic
    fun getLogger(hub: ReportingHub): CrashReports = CrashReports
}

object CrashReports {
    val keys = mutableMapOf<String, Any>()
    val lines = mutableListOf<String>()
    val exceptions = mutableListOf<Throwable>()

    fun putString(key: String, value: String) { keys[key] = value }

    fun addParam(key: String, value: String) = putString(key, value)

    fun putInt(key: String, value: Int) { keys[key] = value }

    fun log(message: String) { lines += message }

    fun logEvent(message: String) = log(message)

    fun recordException(throwable: Throwable) { exceptions += throwable }
}
