package es.zenvivex.laligatv.mobile.features.player.futureLiveHeader

import androidx.compose.runtime.internal.StabilityInferred

/**
 * The action toggleVideo took, posted together with the matching ScheduleStatus.
 */
@StabilityInferred(parameters = 1)
sealed class ScheduleEvent {
    @StabilityInferred(parameters = 1)
    object Added : ScheduleEvent()

    @StabilityInferred(parameters = 1)
    object Removed : ScheduleEvent()
}
