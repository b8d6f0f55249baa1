/*
 * Adds to MediaControls state queries, ad and buffering status, track and language selection,
 * release and picture-in-picture.
 */
package ads.player

import tracklist.TrackListAdapter

interface PlaybackControls : MediaControls {
    fun reset()
    fun isAdPlaying(): Boolean
    fun getCurrentTime(): Long
    fun isBuffering(): Boolean
    fun getBufferPosition(): Long
    fun getDuration(): Long
    fun getTracks(): TrackListAdapter?
    fun setLanguage(language: String)
    fun release2()
    fun isPlaying(): Boolean
    fun enterPictureInPicture()
}
