package es.zenvivex.laligatv.mobile.features.main.tabs.profile

import ui.fragment.BaseViewFragment

/**
 * Closed set of navigation events. Only OpenFragment carries data, the fragment to show.
 */
sealed class ProfileNavigationEvent {
    object Dismissed : ProfileNavigationEvent()
    object Back : ProfileNavigationEvent()
    object Retry : ProfileNavigationEvent()
    class OpenFragment(val fragment: BaseViewFragment) : ProfileNavigationEvent()
    object Close : ProfileNavigationEvent()
    object Finish : ProfileNavigationEvent()
}
