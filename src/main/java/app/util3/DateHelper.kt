/*
 * Date helpers for month and year arithmetic, relative-day checks and ISO-style text, using the
 * default time zone except where UTC is set.
 */
package app.util3

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Calendar clamps overflow, so the 31st plus one month lands on the shorter month's last day.
 */
fun Date.addMonths(numMonths: Int): Date {
    val c: Calendar = Calendar.getInstance()
    c.time = this
    c.add(Calendar.MONTH, numMonths)
    return c.time
}
fun Date.addYears(numYears: Int): Date {
    val c: Calendar = Calendar.getInstance()
    c.time = this
    c.add(Calendar.YEAR, numYears)
    return c.time
}
fun Date.isAfter(compareDate: Date): Boolean = this > compareDate

/**
 * Compares with now plus six days, time of day included, so any past date is also true.
 */
fun Date.isWithinSixDays(): Boolean {
    val today = Calendar.getInstance()
    val date = Calendar.getInstance()
    date.time = this

    today.add(Calendar.DAY_OF_YEAR, 6)

    return date.before(today)
}

fun Date.isToday() =
    DateUtils.isToday(time)

/**
 * A date one day before today becomes today once a day is added, which is what isToday then
 * checks.
 */
fun Date.isYesterday() =
    DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)

/**
 * A time ending in Z is read in UTC; one with no zone in the default time zone. Any parse failure
 * yields null instead of throwing.
 */
fun parseDate(string: String): Date? = try {
    // Parsing stops after the seconds, so trailing milliseconds or a Z are ignored; the Z only
    // switches the zone to UTC.
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).apply { if (string.endsWith("Z")) timeZone = TimeZone.getTimeZone("UTC") }.parse(string)
} catch (e: Exception) {
    null
}

/**
 * Always writes milliseconds and a literal Z in UTC, which parseDate reads back as UTC but without
 * milliseconds.
 */
fun Date.formatUtc(): String {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return dateFormat.format(this)
}
