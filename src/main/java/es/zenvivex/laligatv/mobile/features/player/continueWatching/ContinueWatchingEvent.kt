/*
 * Lists the three button actions the view model reports to the fragment.
 */
package es.zenvivex.laligatv.mobile.features.player.continueWatching

sealed class ContinueWatchingEvent {
    object ContinueClicked : ContinueWatchingEvent()
    object RestartClicked : ContinueWatchingEvent()
    object DismissClicked : ContinueWatchingEvent()
}
