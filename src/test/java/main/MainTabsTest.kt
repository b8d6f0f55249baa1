package main

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adverts.PrefsStore
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.localData.entities.User
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 1 of the main screen: a stored user's main screen shows the tabs of the remote configuration and switches between them. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    @Test
    fun tabsFromTheConfigurationSwitch() {
        val backend = stubs.backend.BackendStub.start()
        try {
            Onboarding.splashDone()
            runBlocking { Onboarding.component.userDataSource().saveUser(User().apply { idUser = "fan-1001"; name = "Ana" }) }
            PrefsStore.setOnboardingFinished(true)
            val activity = Robolectric.buildActivity(MbMainActivity::class.java).setup().get()
            var handler: MbHandlerFragment? = null
            Onboarding.waitFor {
                handler = activity.supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().firstOrNull()
                handler?.viewPager?.adapter != null
            }
            val tabs = handler!!.tabs
            assertTrue(tabs.tabCount > 1)
            val shown = (0 until tabs.tabCount).map { i ->
                tabs.selectTab(tabs.getTabAt(i)); repeat(10) { Onboarding.idle() }
                handler!!.viewPager.currentItem to handler!!.currentFragment.javaClass.simpleName
            }
            assertTrue(shown.toString(), shown.any { it.second == MbProfileFragment::class.java.simpleName })
            assertEquals(shown.toString(), (0 until tabs.tabCount).toList(), shown.map { it.first })
        } finally {
            backend.stop()
        }
    }

    /** Dark mode switched on, then off, on each tab: Android makes the main screen again, kept on that tab, its page drawn as it was. */
    @Test
    fun darkModeKeepsEachTabWithItsContent() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val (_, first) = MainScreen.openFromSplash(backend)
            val types = (first.viewPager.adapter as app.containers.MainTabsAdapter).navBar.map { it.tabType }
            val shown = types.mapIndexed { i, type -> // each tab as first shown, its content loaded
                MainScreen.tab(handler(), type)
                val listsVideos = type !in listOf(TabTypesBO.EXPLORE, TabTypesBO.MYCHANNEL, TabTypesBO.PROFILE) // channels, none saved, a menu
                assertTrue(page(i).toString(), Onboarding.waitFor { page(i).let { it.first.size > 1 && (!listsVideos || it.second > 0) } })
                repeat(10) { Onboarding.idle() }
                page(i)
            }
            types.forEachIndexed { i, type ->
                MainScreen.tab(handler(), type)
                for (mode in listOf("+night", "+notnight")) {
                    RuntimeEnvironment.setQualifiers(mode)
                    MainScreen.controller.recreate()
                    Onboarding.waitFor { page(i) == shown[i] }
                    assertEquals(i to false, handler().viewPager.currentItem to MainScreen.controller.get().isFinishing)
                    assertEquals("$type $mode", shown[i], page(i))
                }
            }
        } finally {
            backend.stop()
        }
    }

    private fun handler() = MainScreen.controller.get().supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().single()

    /** Page [i] as drawn: its texts, its video rows, the colour of its tab's label. */
    private fun page(i: Int): Triple<List<String>, Int, Int> {
        val view = (handler().viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)?.itemView
        val label = handler().tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(es.zenvivex.laligatv.R.id.nav_label)
        return Triple(MainScreen.texts(view).filter { it.isNotBlank() }, MainScreen.videoRows(view).size, label.currentTextColor)
    }
}
