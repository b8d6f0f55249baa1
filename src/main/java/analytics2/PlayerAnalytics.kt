/*
 * Holds player name, current time and duration as Longs; quality is optional and defaults to
 * empty.
 */
package analytics2

data class PlayerAnalytics(
    val player: String,
    val currentTime: Long,
    val duration: Long,
    val quality: String = ""
)
