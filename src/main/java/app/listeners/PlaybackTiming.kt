/*
 * Supplies a playback offset and a duration, both in milliseconds.
 */
package app.listeners

interface PlaybackTiming {
    fun getOffsetMillis(): Long
    fun getDurationMillis(): Long
}
