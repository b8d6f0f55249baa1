/*
 * Lists the profile navigation events as a sealed hierarchy; only OpenFragment carries data, the
 * Fragment to show.
 */
package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import androidx.fragment.app.Fragment

sealed class ProfileNavigationEvent {
    object Dismissed : ProfileNavigationEvent()
    object Back : ProfileNavigationEvent()
    object Retry : ProfileNavigationEvent()
    class OpenFragment(val fragment: Fragment) : ProfileNavigationEvent()
    object Close : ProfileNavigationEvent()
    object Finish : ProfileNavigationEvent()
}
