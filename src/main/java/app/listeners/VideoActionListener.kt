/*
 * Callbacks for the click, info, share and download actions on a video.
 */
package app.listeners

import es.zenvivex.laligatvott.domain.model.VideoBO

interface VideoActionListener {
    fun onVideoClick(video: VideoBO)
    fun onVideoInfo(video: VideoBO)
    fun onVideoShare(video: VideoBO)
    fun onVideoDownload(video: VideoBO)
}
