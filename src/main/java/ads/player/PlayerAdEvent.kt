/*
 * Closed set of player-facing ad events; AdsManager2 maps unlisted IMA types to OtherEvent.
 */
package ads.player

sealed class PlayerAdEvent {
    object LoadedEvent: PlayerAdEvent()
    object AdBreakEndedEvent: PlayerAdEvent()
    object SkippedEvent: PlayerAdEvent()
    object ContentResumeEvent: PlayerAdEvent()
    object ClickedEvent: PlayerAdEvent()
    object StartedEvent: PlayerAdEvent()
    object OtherEvent: PlayerAdEvent()
}
