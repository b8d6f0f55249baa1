/*
 * Carries a video with nullable event type, timeshift and video type values.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.VideoBO

data class SendContinueWatching(
    val video: VideoBO,
    val eventType: String?,
    val timeshift: Long?,
    val videoType: String?
)
