/*
 * Configuration outcomes: ready starts Krux, and a network error shows the error dialog.
 */
package es.zenvivex.laligatvott.common.activities

sealed class SplashEvent {
    object SplashReady : SplashEvent()
    object SplashNetworkError : SplashEvent()
}
