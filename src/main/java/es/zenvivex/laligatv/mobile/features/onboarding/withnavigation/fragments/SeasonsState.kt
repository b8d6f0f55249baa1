/*
 * Season loading outcome: idle, failure carrying an Int message, or loaded with a season list.
 */
package es.zenvivex.laligatv.mobile.features.onboarding.withnavigation.fragments

import app.model.Season2

sealed class SeasonsState {
    object SeasonsIdle : SeasonsState()
    class SeasonsFailure(val message: Int) : SeasonsState()
    class SeasonsLoaded(val seasons: List<Season2>) : SeasonsState()
}
