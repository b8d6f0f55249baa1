/*
 * Creates the player fragment for a video at a given start time, and does two calculations on a
 * position and a duration given in the same unit.
 */
package nextup

import ads.player.PlaybackControls
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.model.VideoBO

class PlaybackHelper {
    fun createPlayer(video: VideoBO, startTime: Long): PlaybackControls {
        return MbExoplayerFragment.newInstance(
            video = video,
            startTime = startTime
        )
    }

    fun timeDifference(currentTime: Long, duration: Long): Long {
        // Negative while the position is still before the end.
        return currentTime - duration
    }

    fun isNearEnd(currentTime: Long, duration: Long): Boolean {
        // True within 10 units of the end or past it; for example, duration 100 and currentTime 95
        // give 5, so true.
        return (duration - currentTime) <= 10
    }
}
