/*
 * Formats a count of seconds as zero-padded mm:ss, or as hh:mm:ss once it reaches an hour.
 */
package app.util3

fun Double.formatSeconds(): String {
    // Values below one, including negatives, give 00:00. Other values are truncated, so 59.9 gives
    // 00:59.
    if (this < 1) {
        return "00:00"
    }
    return this.toLong().formatDuration()
}

fun Long.formatDuration(): String {
    val hours = this / 3600
    val hoursString = String.format("%02d", hours)
    val minutes = this % 3600 / 60
    val minutesString = String.format("%02d", minutes)
    val seconds = this % 60
    val secondsString = String.format("%02d", seconds)
    // For example, 3725 gives 1 h, 2 min, 5 s, which prints as 01:02:05. 125 has zero hours, so it
    // prints as 02:05.
    return if (hours > 0) {
        "$hoursString:$minutesString:$secondsString"
    } else {
        "$minutesString:$secondsString"
    }
}
