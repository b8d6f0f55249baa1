/*
 * Read-only view of the current playback position and whether playback is running.
 */
package ads.analytics

interface PlaybackState {

    val position: Long
    val isPlaying: Boolean

}
