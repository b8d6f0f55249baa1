/*
 * Callbacks to open, favorite or remove a video; opening also passes a tab-redirection flag.
 */
package app.listeners

import es.zenvivex.laligatvott.domain.model.VideoBO

interface VideoPlaybackListener {
    fun onVideoOpen(video: VideoBO, enableTabRedirection: Boolean)
    fun onVideoFavorite(video: VideoBO)
    fun onVideoRemove(video: VideoBO)
}
