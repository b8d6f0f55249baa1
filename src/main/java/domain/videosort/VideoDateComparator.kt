package domain.videosort

import app.video.durationOf
import es.zenvivex.laligatvott.domain.model.VideoBO
import java.util.Comparator

class VideoDateComparator : Comparator<VideoBO> {

    /**
     * 0 when both dates are equal or both missing, 1 when video is after t1
     * or only t1 lacks a date, otherwise -1.
     */
    override fun compare(video: VideoBO, t1: VideoBO): Int {
        try {
            if (video.durationOf().start == t1.durationOf().start)
                return 0
            if (t1.durationOf().start == null)
                return 1
            // A null date on video throws here and falls through to -1.
            if (!video.durationOf().start!!.before(t1.durationOf().start))
                return 1
        } catch (ignore : NullPointerException) {
            // a missing date keeps the default order
        }

        return -1
    }
}
