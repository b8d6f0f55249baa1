/*
 * One-shot actions the interaction sheet reports: favorite or channel added or removed, or share
 * requested. Idle is set after each of these.
 */
package es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet

sealed class VideoInteractionState {
    object FavoriteRemoved : VideoInteractionState()
    object FavoriteAdded : VideoInteractionState()
    object ShareRequested : VideoInteractionState()
    object ChannelRemoved : VideoInteractionState()
    object ChannelAdded : VideoInteractionState()
    object Idle : VideoInteractionState()
}
