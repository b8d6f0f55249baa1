/*
 * Shared helpers that resolve the API host and log with a banner. They also store the logging
 * type, session report interval and last dispatch time in SharedPreferences, and report screen
 * size and network type. Most helpers use the context captured from PJGlobalContext when Utils is
 * first initialized. If that context is null, the methods that apply !! to it throw, while
 * getLoggingType returns null.
 */
package com.alvoto.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.content.res.Resources
import android.util.Log
import com.alvoto.analytics.constants.DebugLog
import es.zenvivex.laligatv.R
import com.alvoto.analytics.models.PJGlobalContext

/**
 * Utility class
 */
object Utils {

    /**
     * Read once at object initialization and never refreshed, so a context set later in
     * PJGlobalContext is not seen here.
     */
    private val context: Context? = PJGlobalContext.getContext()
    /**
     * Only read and written through isPostEventRequestInProgress and
     * setPostEventRequestInProgress.
     */
    private var isPostEventRequestInProgress = false

    private var ANALYTICS_TAG = "PJDSDK" // Logcat Tag

    private var SESSION_DISPATCHED_PREF = "SESSION_DISPATCHED_PREF"
    private var DISPATCHED_TIME = "DISPATCHED_TIME"

    private var SESSION_PREF = "SESSION_PREF"
    private var SESSION_DURATION = "SESSION_DURATION"
    /**
     * Returned by getSessionDuration when no duration has been saved.
     */
    private var FALLBACK_REPORT_TIME = 60000f

    private var LOGGING_PREF = "LOGGING_PREF"
    private var LOGGING_TYPE = "LOGGING_TYPE"

    /**
     * Fixed when Utils is first initialized, so it stays the same for the life of the object.
     */
    val eventPrefId = System.currentTimeMillis() // Time in millisecond

    private var scheme = "https://" // URL scheme Default -> https://

    /**
     * Prefixed to every message that displayVerboseLogMessage writes.
     */
    private var LOG_TEXT = "\n" +
            "**\n" +
            "**********************************************************************\n" +
            "\n" +
            "                        PJDSDK Logs \n" +
            "\n" +
            "***********************************************************************\n"

    /**
     * Reads the versionName of this app's own package, and throws if the context is null.
     */
    fun getAppVersion() = context?.packageManager!!.getPackageInfo(context.packageName, 0)?.versionName

    private var host: String? = "" // HOST url like www.google.com

    fun getHost() = if (host == null || host!!.trim().isEmpty()) {
        scheme + context?.getString(R.string.host)
    } else if (Utils.host!!.contains("://")) {
        Utils.host // a host given with its own scheme keeps it
    } else {
        scheme + Utils.host
    }

    /**
     * The value is stored untrimmed. Null or blank makes getHost fall back to the resource.
     */
    fun setHost(host: String?) {
        Utils.host = host
    }

    fun isPostEventRequestInProgress(): Boolean = isPostEventRequestInProgress

    fun setPostEventRequestInProgress(isPostEventRequestInProgress: Boolean) {
        Utils.isPostEventRequestInProgress = isPostEventRequestInProgress
    }

    fun displayVerboseLogMessage(message: String) {
        Log.d(
            ANALYTICS_TAG,
            LOG_TEXT + message + "\n" +
                    "***********************************************************************\n" +
                    "\n"
        )
    }

    fun saveLoggingInPreference(loggingType: DebugLog){
        val pref = context!!.getSharedPreferences(LOGGING_PREF, Context.MODE_PRIVATE)
        val editor = pref.edit()
        // Stores the DebugLog's logType integer, which getLoggingType reads back.
        editor.putInt(LOGGING_TYPE, loggingType.logType)
        editor.apply() // Saving data
    }

    fun getLoggingType() : Int? {
        val prefs = context?.getSharedPreferences(LOGGING_PREF, Context.MODE_PRIVATE)
        // Gives -1 when nothing is saved, and null when the context is null.
        return prefs?.getInt(LOGGING_TYPE, -1)
    }


    /**
     * Save Session  Duration In Preference
     */
    fun saveSessionDurationInPreference(sessionReportInterval: Float?) {
        val pref = context!!.getSharedPreferences(SESSION_PREF, Context.MODE_PRIVATE)
        val editor = pref.edit()
        // A null argument throws here.
        editor.putFloat(SESSION_DURATION, sessionReportInterval!!)
        editor.apply() // Saving data
    }

    /**
     * Get Session  Duration from Preference
     */
    fun getSessionDuration(): Float {
        val pref = context!!.getSharedPreferences(SESSION_PREF, Context.MODE_PRIVATE)
        // Falls back to FALLBACK_REPORT_TIME when nothing is saved.
        return pref.getFloat(SESSION_DURATION, FALLBACK_REPORT_TIME)
    }

    /**
     * save last dispatch (Session) in shared preference
     */
    fun setLastDispatchedTime(sessionReportInterval: Long?) {

        val pref = context!!.getSharedPreferences(SESSION_DISPATCHED_PREF, Context.MODE_PRIVATE)
        val editor = pref.edit()
        // The argument is stored under DISPATCHED_TIME, and a null argument throws.
        editor.putLong(DISPATCHED_TIME, sessionReportInterval!!)
        editor.apply() // Saving data
    }

    /**
     * Get last dispatch (Session) from shared preference
     */
    fun getLastDispatchedTime(): Long {

        val pref = context!!.getSharedPreferences(SESSION_DISPATCHED_PREF, Context.MODE_PRIVATE)
        // Gives 0 when no dispatch has been recorded.
        return pref.getLong(DISPATCHED_TIME, 0)
    }

    /**
     * Uses the system Resources rather than the app context, and is re-read on every access.
     */
    val screenWidth: Int
        get() = Resources.getSystem().displayMetrics.widthPixels

    val screenHeight: Int
        get() = Resources.getSystem().displayMetrics.heightPixels


    fun getNetworkType(): String {
        // Fetches the context afresh instead of using the cached field. Any network other than
        // Wi-Fi or mobile, and having no network, gives an empty string.
        val fromContext = PJGlobalContext.getContext()
        val cm =
            fromContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = cm?.activeNetworkInfo
        if (info != null) {
            if (info.type == ConnectivityManager.TYPE_WIFI) {
                return "WiFI"
            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                return "Cellular"
            }
        }
        return ""
    }

    /**
     * Uses the context passed in, and returns false for a null context, no active network, or a
     * network type other than Wi-Fi or mobile.
     */
    fun isInternetConnectionAvailable(context: Context?): Boolean {
        val cm =
            context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val info = cm?.activeNetworkInfo
        if (info != null) {
            if (info.type == ConnectivityManager.TYPE_WIFI) {
                return true
            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                return true
            }
        }
        return false
    }
}
