package es.zenvivex.laligatv.mobile.features.player.futureLiveHeader

import androidx.compose.runtime.internal.StabilityInferred

/**
 * Whether the video counts as scheduled. Saved always goes with isStored being true.
 */
@StabilityInferred(parameters = 1)
sealed class ScheduleStatus {
    @StabilityInferred(parameters = 1)
    object Saved : ScheduleStatus()

    @StabilityInferred(parameters = 1)
    object NotSaved : ScheduleStatus()
}
