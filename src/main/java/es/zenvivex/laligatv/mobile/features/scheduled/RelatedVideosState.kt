/*
 * Closed set of states and events around a video with related items: loading, error and hidden
 * phases, content with or without a related list, countdown ticks, pay-per-view price and
 * purchase, and actions such as retry, refresh, subscribe, close and cancel.
 */
package es.zenvivex.laligatv.mobile.features.scheduled

import app.model.CountDownScheduled
import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class RelatedVideosState {
    object Hidden : RelatedVideosState()
    object Loading : RelatedVideosState()
    object Error : RelatedVideosState()
    /**
     * These are plain classes, not data classes, so two instances holding the same video are never
     * equal.
     */
    class Content(val video: VideoBO) : RelatedVideosState()

    class TimeUpdate(val time: CountDownScheduled) : RelatedVideosState()

    class VideoChanged(val video: VideoBO) : RelatedVideosState()

    class Visibility(val visible: Boolean) : RelatedVideosState()

    object Retry : RelatedVideosState()

    object Refresh : RelatedVideosState()

    class ContentWithRelated(val video: VideoBO, val sortedRelatedVideos: List<VideoBO>) : RelatedVideosState()

    class RelatedList(val relatedVideos: List<VideoBO>) : RelatedVideosState()

    class PpvPurchase(val ppvPrice: String) : RelatedVideosState()

    class PpvPrice(val ppvPrice: String) : RelatedVideosState()

    object Subscribe : RelatedVideosState()

    object Close : RelatedVideosState()
    object Cancel : RelatedVideosState()
}
