/*
 * Profile selection result: nothing chosen, a list of teams, or a list of sports.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import app.model.Sport2
import app.model.Team2

sealed class ProfileSelection {
  object None : ProfileSelection()
  class Teams(val teams: List<Team2>) : ProfileSelection()
  class Sports(val sports: List<Sport2>) : ProfileSelection()
}
