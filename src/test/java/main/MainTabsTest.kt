package main

import app.adverts.PrefsStore
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.main.tabs.profile.MbProfileFragment
import es.zenvivex.laligatvott.localData.entities.User
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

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
}
