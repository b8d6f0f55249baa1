/*
 * States emitted for a scheduled video: reminder with favorite flag, selection, preview, details,
 * playback, removal, purchase by product SKU, plus empty and dismissed cases.
 */
package es.zenvivex.laligatv.mobile.features.scheduled

import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class ScheduleState {

    class Reminder(val video: VideoBO, val isFavorite: Boolean) : ScheduleState()
    object NoVideo : ScheduleState()
    class VideoSelected(val video: VideoBO) : ScheduleState()
    /**
     * Only state here whose video may be null.
     */
    class VideoPreview(val video: VideoBO?) : ScheduleState()
    class PurchaseRequest(val productSku: String, val video: VideoBO) : ScheduleState()
    class VideoDetails(val video: VideoBO) : ScheduleState()
    class VideoPlayback(val video: VideoBO) : ScheduleState()
    class VideoRemoved(val video: VideoBO) : ScheduleState()
    object Dismissed : ScheduleState()
}
