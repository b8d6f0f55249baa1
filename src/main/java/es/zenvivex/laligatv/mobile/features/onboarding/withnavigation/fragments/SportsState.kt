/*
 * Sports loading outcome: idle, failure carrying an Int message, or loaded with a sport list.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import app.model.Sport2

sealed class SportsState {
    object SportsIdle : SportsState()
    class SportsFailure(val message: Int) : SportsState()
    class SportsLoaded(val sports: List<Sport2>) : SportsState()
}
