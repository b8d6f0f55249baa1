/*
 * Whether the current video is stored as scheduled or not.
 */
package es.zenvivex.laligatv.mobile.features.player.futureLiveHeader

sealed class ScheduleStatus {
    object Saved : ScheduleStatus()

    object NotSaved : ScheduleStatus()
}
