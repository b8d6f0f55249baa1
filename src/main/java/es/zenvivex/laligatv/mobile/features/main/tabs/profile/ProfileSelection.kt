package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import model.Sport
import model.Team

/**
 * Teams and Sports are not data classes, so two instances compare by reference.
 */
sealed class ProfileSelection {
  object None : ProfileSelection()
  class Teams(val teams: List<Team>) : ProfileSelection()
  class Sports(val sports: List<Sport>) : ProfileSelection()
}
