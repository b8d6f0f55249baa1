/*
 * Keeps a session's start time and an id built from the guest id plus a second-resolution
 * timestamp, so callers can test for expiry and restart the clock while saving the session through
 * SessionStore.
 */
package analytics

import androidx.annotation.VisibleForTesting

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import logging.ErrorLogger

import session.SessionStore

open class AnalyticsSession constructor( guestId:String) {
    var startTime: Long = Date().time

    var sessionId : String =  generateSessionId(guestId)


    @VisibleForTesting
    fun generateSessionId(guestId:String): String {
        val timestamp = Date()
        val formattedDate = SimpleDateFormat(
            "yyyyMMddHHmmss",
            Locale.getDefault()
        ).format(timestamp)
        return guestId + "_" + formattedDate
    }

    fun verifySessionTimeout(): Boolean {
        val currentTime = Date().time
        ErrorLogger.log("SessionId: $sessionId")
        // Session expires after 30 minutes
        return currentTime - 1800000L > startTime
    }

    internal fun reloadSession(preferences: SessionStore) {
        // The start time is reset before saving, so the stored session carries the new start.
        startTime = Date().time
        preferences.saveSession(this)
    }
}
