/*
 * Outcomes a video check can publish: favorite lookup results, a channel status carrying a flag,
 * or unavailable.
 */
package es.zenvivex.laligatv.mobile.features.main.videoInteractionSheet

sealed class CheckState {
    object Favorited : CheckState()
    object NotFavorited : CheckState()
    object FavoriteError : CheckState()
    class ChannelStatus(val hasMyChannel: Boolean) : CheckState()
    object MyChannelVideo : CheckState()
    object Unavailable : CheckState()
}
