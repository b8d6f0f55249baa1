/*
 * Header states the fragment renders; only the image state exists.
 */
package es.zenvivex.laligatv.mobile.features.player.continueWatching

sealed class HeaderState {
    data class ShowHeaderImg(val imgUrl: String) : HeaderState()
}
