/*
 * Splits a millisecond count into zero-padded days, hours, minutes and seconds for a countdown;
 * for example, 90,061,000 ms gives 01 for each of the four parts.
 */
package app.extensions2

import app.model.CountDownScheduled

fun Long.formatDuration(): CountDownScheduled {
    val seconds = this / 1000
    val minutes = seconds / 60
    val hours = minutes / 60
    val days = hours / 24

    val formattedSeconds = String.format("%02d", seconds % 60)
    val formattedMinutes = String.format("%02d", minutes % 60)
    val formattedHours = String.format("%02d", hours % 24)
    val formattedDays = String.format("%02d", days)

    return CountDownScheduled(formattedDays,
        formattedHours,
        formattedMinutes,
        formattedSeconds)
}
