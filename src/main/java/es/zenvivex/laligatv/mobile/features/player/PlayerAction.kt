/*
 * Sealed set of commands for the player. GetVideoUrl and PlayVideo both carry a start time and an
 * optional audio language: GetVideoUrl starts from a VideoBO that may be null, PlayVideo from a
 * ManifestBO.
 */
package es.zenvivex.laligatv.mobile.features.player

import es.zenvivex.laligatvott.domain.model.ManifestBO
import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class PlayerAction {
    class SetVideo(val video: VideoBO?) : PlayerAction()
    data class GetVideoUrl(val video: VideoBO?, val startTime: Long, val currentAudioLanguage: String?) : PlayerAction()
    object Stop : PlayerAction()
    object Pause : PlayerAction()
    class SetUser(val userId: String) : PlayerAction()
    data class PlayVideo(val manifest: ManifestBO, val startTime: Long, val currentAudioLanguage: String?) : PlayerAction()
    object Release : PlayerAction()
}
