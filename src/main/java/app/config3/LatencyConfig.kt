/*
 * Groups offset, playback-speed bounds and a buffer byte target; every field defaults to -1 when
 * not supplied.
 */
package app.config3

data class LatencyConfig(
    val targetOffset: Int = -1,
    val offsetAllowed: Int = -1,
    val minPlaybackSpeed: Float = -1f,
    val maxPlaybackSpeed: Float = -1f,
    val targetBufferBytes: Int = -1
)
