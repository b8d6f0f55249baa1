/*
 * Fills in a video's live window from airDate and durationSeconds when it lacks bounds, stores it
 * on the video, and checks whether a livestream's window has ended.
 */
package app.extensions

import es.zenvivex.laligatvott.localData.entities.Duration
import es.zenvivex.laligatvott.localData.entities.Video
import es.zenvivex.laligatvott.localData.enums.VideoType
import java.util.Date

fun Video.getOrCreateDuration(): Duration {
    if (!liveDuration.hasBounds()) {
        val duration = Duration()
        duration.start = Date(airDate)
        // durationSeconds is scaled to milliseconds, so 90 seconds ends 90000 ms after airDate.
        duration.end = Date(airDate + durationSeconds * 1000)
        this.liveDuration = duration
    }
    return liveDuration
}

fun Video.isLiveStreamOver(): Boolean {
    if (type != VideoType.LIVESTREAM) return false
    return Date().after(getOrCreateDuration().end)
}
