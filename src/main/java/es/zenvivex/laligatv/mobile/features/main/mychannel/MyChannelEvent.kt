/*
 * Sealed set of actions on the channel screen, each carrying the URL, container or video it
 * concerns, so a `when` over them can be exhaustive.
 */
package es.zenvivex.laligatv.mobile.features.main.mychannel

import es.zenvivex.laligatvott.domain.model.ContainerBO
import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class MyChannelEvent {
    class ExternalUrl(val url: String) : MyChannelEvent()
    class WebUrl(val url: String) : MyChannelEvent()
    class OpenContainer(val container: ContainerBO) : MyChannelEvent()
    class PlayVideo(val video: VideoBO) : MyChannelEvent()
    class VideoInfo(val video: VideoBO) : MyChannelEvent()
    /**
     * Carries the video together with the favorite state to apply to it.
     */
    class ToggleFavorite(val video: VideoBO, val favorite: Boolean) : MyChannelEvent()
}
