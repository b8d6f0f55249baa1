/*
 * Tells whether a team has been picked, and if so which one.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import app.model.Team2

sealed class TeamPickerState {
    object EmptyTeamState : TeamPickerState()

    class TeamSelectedState(val team: Team2) :
        TeamPickerState()
}
