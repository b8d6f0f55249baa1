/*
 * Compares epoch-millisecond times by calendar day in the default time zone and formats second
 * counts as clock strings. The millisecond helpers wrap their values in Calendars and delegate to
 * isSameDay or isNextDay.
 */
package app.time

import java.util.Calendar
import kotlin.math.abs

fun Long.isSameDayMillis(secondTime: Long): Boolean {
    val calendar1 = Calendar.getInstance()
    val calendar2 = Calendar.getInstance()
    calendar1.timeInMillis = this
    calendar2.timeInMillis = secondTime
    return isSameDay(calendar1, calendar2)
}

fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean {
    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
            calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
            calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
}

fun isNextDay(videoDate: Calendar, currentDate: Calendar): Boolean {
    // Compare against the following calendar day so month and year ends roll over
    val nextDay = currentDate.clone() as Calendar
    nextDay.add(Calendar.DAY_OF_MONTH, 1)
    return isSameDay(videoDate, nextDay)
}

/**
 * The receiver is the video time and the argument the current time, matching isNextDay's order.
 */
fun Long.isNextDayMillis(secondTime: Long): Boolean {
    val calendar1 = Calendar.getInstance()
    val calendar2 = Calendar.getInstance()
    calendar1.timeInMillis = this
    calendar2.timeInMillis = secondTime
    return isNextDay(calendar1, calendar2)
}

/**
 * True when the times fall on different days or are more than timeNoPreRolls seconds apart, e.g.
 * 10:00:00 and 10:05:00 on one day give 300, which is expired only when the limit is below 300.
 */
fun Long.isTimeExpired(time:Long, timeNoPreRolls: Int): Boolean = !this.isSameDayMillis(time) || abs(this-time) / 1000 > timeNoPreRolls

fun Long.formatDuration(): String{
    val duration = this
    // The receiver is taken as seconds: 3725 gives 1, 2 and 5, shown as 01:02:05, while 125 gives
    // 02:05.
    val hours = duration / 3600
    val minutes = (duration % 3600) / 60
    val seconds = duration % 60
    
    val formattedHours = String.format("%02d", hours)
    val formattedMinutes = String.format("%02d", minutes)
    val formattedSeconds = String.format("%02d", seconds)
    
   return if (hours > 0) {
        "$formattedHours:$formattedMinutes:$formattedSeconds"
    } else {
        "$formattedMinutes:$formattedSeconds"
    }
}
