package app.navigation

import es.zenvivex.laligatv.mobile.features.main.MbContainerFragment
import es.zenvivex.laligatv.mobile.features.main.MbExplorerFragment
import es.zenvivex.laligatv.mobile.features.main.tabs.schedules.MbSchedulesFragment
import ui.fragment.BaseFragment

/** A reselected tab's answer: the visible page scrolls its list back to the top. */
class FeedbackLauncher(private val page: BaseFragment) {
    fun launch() {
        when (page) {
            is MbContainerFragment -> page.scrollSchedulesToTop()
            is MbExplorerFragment -> page.scrollToTop()
            is MbSchedulesFragment -> page.scrollToTop()
        }
    }
}
