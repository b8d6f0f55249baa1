/*
 * Enumerates the three next steps a splash screen can be told to take.
 */
package es.zenvivex.laligatvott.common.activities

enum class SplashActivityActions {
    NextActivity,
    ShowForceLoginDialog,
    ShowNetworkError,
}
