package domain.videosort

import app.video.durationOf
import es.zenvivex.laligatvott.domain.model.VideoBO
import java.util.Comparator

class VideoDateComparator : Comparator<VideoBO> {

    /**
     * Never returns 0: 1 when video is on or after t1, otherwise -1.
     */
    override fun compare(video: VideoBO, t1: VideoBO): Int {
        try {
            // A null date throws here and falls through to -1.
            if (!video.durationOf().start!!.before(t1.durationOf().start))
                return 1
        } catch (ignore : NullPointerException) {
            // a missing date keeps the default order
        }

        return -1
    }
}
