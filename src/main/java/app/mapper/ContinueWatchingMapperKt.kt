/*
 * Maps the model to its DTO, with a null event type, timeshift or video type sent as "", 0 or "".
 */
package app.mapper

import app.model.SendContinueWatching
import es.zenvivex.laligatvott.remotedata.dto.SendContinueWatchingDto

fun SendContinueWatching.toSendContinueWatchingDto(): SendContinueWatchingDto {
    return SendContinueWatchingDto(
        this.video.id,
        this.eventType ?: "",
        this.timeshift ?: 0,
        this.videoType ?: ""
    )
}
