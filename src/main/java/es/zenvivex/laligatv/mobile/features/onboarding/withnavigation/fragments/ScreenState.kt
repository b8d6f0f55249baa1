/*
 * Models four screen outcomes: the same three as ViewState plus Cancelled.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

sealed class ScreenState {
    object Required : ScreenState()
    object Proceed : ScreenState()
    object Purchased : ScreenState()
    object Cancelled : ScreenState()

}
