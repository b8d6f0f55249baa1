package app.containers

import android.util.SparseArray

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.config4.ConfigStore
import app.model.TabBar

import es.zenvivex.laligatv.mobile.features.main.MbContainerFragment
import es.zenvivex.laligatv.mobile.features.main.MbExplorerFragment
import es.zenvivex.laligatv.mobile.features.main.mychannel.MbMyChannelFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment
import es.zenvivex.laligatv.mobile.features.search.MbSearchFragment
import es.zenvivex.laligatvott.domain.enums.TabTypesBO

@StabilityInferred(parameters = 0)
class MainTabsAdapter(
    private val fragmentActivity: FragmentActivity,
    var navBar: List<TabBar>
) : FragmentStateAdapter(fragmentActivity) {
    /**
     * Entries are keyed by adapter position and added only when ViewPager2 asks for each page; a page
     * that ViewPager2 got back from the fragment manager (the screen made again) is found by its tag.
     */
    private var fragments = SparseArray<Fragment>()

    override fun getItemCount(): Int = navBar.size

    override fun createFragment(position: Int): Fragment {
        val fragment = createFragmentForTab(navBar[position].tabType)
        fragments.put(position, fragment)

        return fragment
    }

    fun getFragment(position: Int): Fragment {
        // A position with no page, created or restored, gives a new AnalyticsPageItem instead of
        // null or an exception.
        return fragments[position]
            ?: fragmentActivity.supportFragmentManager.findFragmentByTag("f" + getItemId(position))
            ?: AnalyticsPageItem()
    }

    private fun createFragmentForTab(tabName: TabTypesBO): Fragment {

        // This when must cover every TabTypesBO value, so a new tab type will not compile until it
        // gets a branch. HOME and LEAGUES share a class, and only LEAGUES passes
        // ConfigStore.minVolume(), as an argument, so a page made again keeps it.
        return when (tabName) {
            TabTypesBO.HOME -> MbContainerFragment()
            TabTypesBO.SEARCH -> MbSearchFragment.newInstance("")
            TabTypesBO.EXPLORE -> MbExplorerFragment()
            TabTypesBO.MYCHANNEL -> MbMyChannelFragment()
            TabTypesBO.PROFILE -> MbProfileFragment()
            TabTypesBO.SCHEDULES -> MbSchedulesFragment()
            TabTypesBO.LEAGUES -> MbContainerFragment.newInstanceById(ConfigStore.minVolume())
        }
    }

}
