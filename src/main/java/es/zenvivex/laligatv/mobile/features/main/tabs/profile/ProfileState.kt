/*
 * Profile screen states: five carry no data, UserProfile holds a user id, and ProfileContent and
 * Refreshing each hold a list of profile items.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import app.model.ProfileItemBO

sealed class ProfileState {
  object Loading : ProfileState()
  object Idle : ProfileState()
  object Error : ProfileState()
  object Empty : ProfileState()
  object SignedOut : ProfileState()
  class UserProfile(val userId: String) : ProfileState()
  class ProfileContent(val profileItems: List<ProfileItemBO>) : ProfileState()
  class Refreshing(val profileItems: List<ProfileItemBO>) : ProfileState()
}
