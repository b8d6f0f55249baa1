// Stand-in for Firebase Crashlytics (served only from Google's Maven repository): keeps the custom keys,
// the log lines and the recorded exceptions of this process; uploads nothing.
package app.crashreport

import app.reporting.ReportingHub

object AnalyticsLogger {
    @JvmStatic
    fun get(hub: ReportingHub): CrashReports = CrashReports
}

object CrashReports {
    val keys = mutableMapOf<String, Any>()
    val lines = mutableListOf<String>()
    val exceptions = mutableListOf<Throwable>()

    fun putString(key: String, value: String) { keys[key] = value }

    fun putInt(key: String, value: Int) { keys[key] = value }

    fun log(message: String) { lines += message }

    fun recordException(throwable: Throwable) { exceptions += throwable }
}
