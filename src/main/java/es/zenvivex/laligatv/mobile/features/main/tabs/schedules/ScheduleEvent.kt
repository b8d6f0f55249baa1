/*
 * User actions on a schedule video: a click, a long click, or a checkbox toggle with its new
 * state.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.schedules

import es.zenvivex.laligatvott.domain.model.VideoBO

sealed class ScheduleEvent {
    class VideoToggled(val video: VideoBO, val checked: Boolean) : ScheduleEvent()
    class VideoClicked(val video: VideoBO) : ScheduleEvent()
    class VideoLongClicked(val video: VideoBO) : ScheduleEvent()
}
