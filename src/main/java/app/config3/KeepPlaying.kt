/*
 * Holds two UTC time strings and a warning length in minutes; defaults are empty strings and -1.
 */
package app.config3

data class KeepPlaying(
    val warningTimeUTC: String = "",
    val warningDurationMinutes: Int = -1,
    val closingTimeUTC: String = ""
)
