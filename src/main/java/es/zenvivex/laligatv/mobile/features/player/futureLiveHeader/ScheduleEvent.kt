/*
 * The two kinds of change a toggle reports: added or removed.
 */
package es.zenvivex.laligatv.mobile.features.player.futureLiveHeader

sealed class ScheduleEvent {
    object Added : ScheduleEvent()

    object Removed : ScheduleEvent()
}
