package app.extensions2

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.resources.StringResources

/**
 * Extension function for Date to format it as a specific string representation.
 *
 * @param pattern the date format to use for the string representation.
 * @param locale the locale to use for the string representation.
 * @return the formatted date as a string.
 */
fun Date.formatDate(pattern: String, locale: Locale): String {
    // Format the date as a SimpleDateFormat with the specified date format.
    val simpleDateFormat = SimpleDateFormat(pattern, locale)
    // A new SimpleDateFormat is built on each call because instances are not thread-safe. It uses
    // the device's default time zone.
    return simpleDateFormat.format(this)
}

/**
 * Any Spanish-language locale keeps its region. Every other language formats in English.
 * isO3Language throws if the locale has no three-letter code.
 */
fun getAppLocale(): Locale {
    return if (Locale.getDefault().isO3Language.lowercase(Locale.ROOT).startsWith("spa")) Locale.getDefault() else Locale.ENGLISH
}

fun Date.formatDayAndMonth(): String {
    val appLocale = getAppLocale()
    // The leading ", " lets this be appended to other text, e.g. ", Mar 5" in English.
    return formatDate(if (appLocale == Locale.ENGLISH) ", MMM d" else ", d MMM", appLocale)
}

fun Date.formatWithResourcePattern(context: Context): String {
    // The pattern comes from a string resource, but the locale still follows getAppLocale.
    return SimpleDateFormat(context.getString(StringResources.dateFormat), getAppLocale()).format(this)
}

fun Date.formatFullMonthDay(): String {
    val appLocale = getAppLocale()
    return formatDate(if (appLocale == Locale.ENGLISH) "MMMM dd" else "dd MMMM", appLocale)
}

fun Date.formatShortMonthDay(): String {
    val appLocale = getAppLocale()
    return formatDate(if (appLocale == Locale.ENGLISH) "MMM dd" else "dd MMM", appLocale)
}

fun Date.formatShortDateWithYear(): String {
    val appLocale = getAppLocale()
    return formatDate(if (appLocale == Locale.ENGLISH) "MMM dd yyyy" else "dd MMM yyyy", appLocale)
}

fun Date.formatNumericDate(): String {
    val appLocale = getAppLocale()
    // 5 March 2024 gives 03/05/2024 in English and 05/03/2024 otherwise.
    return formatDate(if (appLocale == Locale.ENGLISH) "MM/dd/yyyy" else "dd/MM/yyyy", appLocale)
}

fun Date.formatTime(): String {
    val appLocale = getAppLocale()
    // English uses 12-hour time, e.g. "3:05 PM". Other languages use 24-hour time, e.g. "15:05".
    return formatDate(if (appLocale == Locale.ENGLISH) "h:mm a" else "HH:mm", appLocale)
}

fun Date.formatWeekdayDayMonth(): String {
    val appLocale = getAppLocale()
    return formatDate(if (appLocale == Locale.ENGLISH) "EEEE, MMM d" else "EEEE, d MMM", appLocale)
}

fun Date.formatWeekdayMonthDay(): String {
    val appLocale = getAppLocale()
    return formatDate(if (appLocale == Locale.ENGLISH) "EEEE MMM dd" else "EEEE dd MMM", appLocale)
}

fun Date.formatWeekdayName(): String {
    return SimpleDateFormat("EEEE", getAppLocale()).format(this)
}
