/*
 * Schedule screen states; Loaded mixes VideoBO items with String day headers.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.schedules

sealed class ScheduleState {
    class Loaded(val videos: List<Any>) : ScheduleState()
    object Empty : ScheduleState()
    class DateHeader(val date: String) : ScheduleState()
}
