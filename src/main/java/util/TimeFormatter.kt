package util

import android.text.format.DateUtils
import java.text.DateFormat
import java.util.Date

/** Dates and times of the chat feed entries, in the device's locale. */
object TimeFormatter {
    /** The time of day, e.g. "9:41 AM". */
    fun formatTimestamp(timestamp: Long): String =
        DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(timestamp))

    /** "Today", "Yesterday" or the date, relative to now. */
    fun getPrettyDateString(timestamp: Long): String =
        DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString()

    /** A wait given in seconds as whole minutes, rounded up. */
    fun formatWaitTime(seconds: Int): Int = (seconds + 59) / 60
}
