/*
 * Drives the main screen under Robolectric against BackendStub for a stored user, opened directly
 * or through the splash by way of MainScreen. The tests switch tabs, recreate the activity under
 * night and not-night qualifiers, open row pages and purchase sheets, and feed fake network
 * callbacks. After every recreate, handler() and page() find the current MbHandlerFragment again
 * through MainScreen.controller, so no view or fragment from a destroyed activity is read. Each
 * test starts its own backend and stops it in a finally block.
 */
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
import testing.UserTap
import com.tealium.core.Tealium
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.sheet.MbSubscriptionPurchaseSheetDialog
import profile.ProfileTab

/** Job 1 of the main screen: a stored user's main screen shows the tabs of the remote configuration and switches between them. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {

    /**
     * Builds MbMainActivity directly rather than through MainScreen.start, and picks tabs with
     * TabLayout.selectTab instead of a tap.
     */
    @Test
    fun tabsFromTheConfigurationSwitch() {
        val backend = stubs.backend.BackendStub.start()
        try {
            // The same preconditions as MainScreen.open: splash marked done, a user stored and
            // onboarding finished, all before the activity is built.
            Onboarding.splashDone()
            runBlocking { Onboarding.component.userDataSource().saveUser(User().apply { idUser = "fan-1001"; name = "Ana" }) }
            PrefsStore.setOnboardingFinished(true)
            val activity = Robolectric.buildActivity(MbMainActivity::class.java).setup().get()
            var handler: MbHandlerFragment? = null
            // The handler fragment and its pager adapter may appear only after setup() returns, so
            // the test polls until both exist.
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
            // With five tabs, for example, the recorded items must be exactly [0, 1, 2, 3, 4],
            // which means each selection moved the pager to its own index.
            assertEquals(shown.toString(), (0 until tabs.tabCount).toList(), shown.map { it.first })
        } finally {
            backend.stop()
        }
    }

    /**
     * Dark mode switched on, then off, on each tab: Android makes the main screen again, kept on that tab, its page drawn as it was.
     * Made again, the tabs still know their pages: Back in a sub-screen, re-tapping a tab and Back on Home's root act on them.
     */
    @Test
    fun darkModeKeepsEachTabWithItsContent() {
        // Turns the devices flag on in the stub's data so that the profile menu offers the Devices
        // entry tapped further down.
        val backend = MainScreen.backendWith("\"profileSection.devices\": false", "\"profileSection.devices\": true")
        try {
            val (_, first) = MainScreen.openFromSplash(backend)
            // Tab types in navBar order, so index i in types is pager position i and tab i.
            val types = (first.viewPager.adapter as app.containers.MainTabsAdapter).navBar.map { it.tabType }
            val shown = types.mapIndexed { i, type -> // each tab as first shown, its content loaded
                MainScreen.tab(handler(), type)
                // Explore, My channel and Profile are not required to show video rows; every other
                // tab must show at least one.
                val listsVideos = type !in listOf(TabTypesBO.EXPLORE, TabTypesBO.MYCHANNEL, TabTypesBO.PROFILE) // channels, none saved, a menu
                // Waits for more than one non-blank text and, where videos are expected, at least
                // one video row; if the wait gives up, the message shows the page.
                assertTrue(page(i).toString(), Onboarding.waitFor { page(i).let { it.first.size > 1 && (!listsVideos || it.second > 0) } })
                repeat(10) { Onboarding.idle() }
                // This snapshot, taken after ten more idle passes, is the reference every recreate
                // must reproduce.
                page(i)
            }
            types.forEachIndexed { i, type ->
                MainScreen.tab(handler(), type)
                // Night then not-night: two recreates per tab, ending back in light mode.
                for (mode in listOf("+night", "+notnight")) {
                    RuntimeEnvironment.setQualifiers(mode)
                    MainScreen.controller.recreate()
                    // Waits until the recreated screen draws the same page, then checks that the
                    // pager stayed on i and the activity is not finishing.
                    Onboarding.waitFor { page(i) == shown[i] }
                    assertEquals(i to false, handler().viewPager.currentItem to MainScreen.controller.get().isFinishing)
                    assertEquals("$type $mode", shown[i], page(i))
                    assertNoSpinner(handler().currentFragment)
                }
            }
            // A sub-screen in three tabs, then dark mode switched: Back in each returns to its tab's root, the event naming the page.
            val explore = MainScreen.tab(handler(), TabTypesBO.EXPLORE)
            // Explore's Canales row, My channel's search bar and Profile's Devices entry each push
            // one sub-screen onto that tab's child back stack.
            UserTap.tap(UserTap.rows(explore.requireView().findViewById(R.id.rv_sports)).first { "Canales" in UserTap.words(it) })
            UserTap.tap(MainScreen.tab(handler(), TabTypesBO.MYCHANNEL).requireView().findViewById(R.id.toolbar_search_bar))
            ProfileTab.clickEntry(MainScreen.tab(handler(), TabTypesBO.PROFILE) as MbProfileFragment, R.string.devices)
            // Both modes run back to back, so each sub-screen must survive two recreates.
            for (mode in listOf("+night", "+notnight")) { RuntimeEnvironment.setQualifiers(mode); MainScreen.controller.recreate() }
            val tealium = Tealium.c(Onboarding.component.setting("tealium.instance"))!!
            for ((type, name) in listOf(TabTypesBO.EXPLORE to null, TabTypesBO.MYCHANNEL to "micanal", TabTypesBO.PROFILE to "perfil")) {
                val tab = MainScreen.tab(handler(), type)
                assertEquals("$type: its sub-screen kept", 1, tab.childFragmentManager.backStackEntryCount)
                // The dispatched count is taken before Back, so only the events sent by this Back
                // are checked.
                val sent = tealium.dispatched.size
                MainScreen.back()
                // After Back the pager stays on that tab's index and the tab's child back stack is
                // empty.
                assertEquals(type.toString(), types.indexOf(type) to 0, handler().viewPager.currentItem to tab.childFragmentManager.backStackEntryCount)
                // Only Explore and Profile have a root list to check; My channel maps to null here
                // and skips the check.
                val list = mapOf(TabTypesBO.EXPLORE to R.id.rv_sports, TabTypesBO.PROFILE to R.id.rv_account_profile)[type]
                if (list != null) assertTrue("$type: its root's list", UserTap.rows(tab.requireView().findViewById(list)).isNotEmpty())
                assertNoSpinner(handler().currentFragment)
                val names = tealium.dispatched.drop(sent).filter { it.eventName == "view" }.map { it.data["content.screenName"] }
                // Explore's expected name is null and passes as is; My channel and Profile must
                // end with a view event named "micanal" and "perfil".
                assertTrue("$type: $names", name == null || names.last() == name)
            }
            // Re-tapping the current tab scrolls its list back to the top; Back on Home's root closes the app.
            val home = MainScreen.tab(handler(), TabTypesBO.HOME).requireView().findViewById<RecyclerView>(R.id.rv_schedules)
            // Scrolls by the whole scroll range, which is enough to reach the end of the list.
            home.scrollBy(0, home.computeVerticalScrollRange())
            assertTrue(home.canScrollVertically(-1))
            // Home is already the current tab here, so this tap is a re-tap.
            MainScreen.tab(handler(), TabTypesBO.HOME)
            assertTrue("scrolled to the top", Onboarding.waitFor { !home.canScrollVertically(-1) })
            // Back on Home's root with an empty back stack must finish the activity.
            MainScreen.back()
            assertTrue(MainScreen.controller.get().isFinishing)
        } finally {
            backend.stop()
        }
    }

    /** A paid Home video's sheet closed, dark mode opens nothing by itself; the video tapped again opens its sheet once. */
    @Test
    fun darkModeOpensNoClosedVideoAgain() {
        val backend = stubs.backend.BackendStub.start()
        try {
            MainScreen.splashToMain(backend)
            val title = "Full match: North City FC vs River Valley United"
            // Searches the fragments of the controller's current activity at every depth, so a
            // sheet is found even after a recreate.
            fun sheets() = MainScreen.fragments(MainScreen.controller.get().supportFragmentManager).filterIsInstance<MbSubscriptionPurchaseSheetDialog>()
            val sheet = purchases.Purchases.screen<MbSubscriptionPurchaseSheetDialog>(purchases.Purchases.tapInHomeList(title))
            Onboarding.idle()
            UserTap.tap(sheet.requireView().findViewById(R.id.ll_cancel))
            // The cancel tap must remove the sheet before the recreate, so anything shown
            // afterwards was reopened by the recreate itself.
            Onboarding.waitFor { sheets().isEmpty() }
            RuntimeEnvironment.setQualifiers("+night")
            MainScreen.controller.recreate()
            repeat(10) { Onboarding.idle() }
            assertEquals(emptyList<Any>(), sheets())
            // The tab and its list are looked up again because the earlier views belong to the
            // destroyed activity.
            UserTap.tap(MainScreen.videoRow(MainScreen.tab(handler(), TabTypesBO.HOME).requireView().findViewById(R.id.rv_schedules), title)!!)
            Onboarding.waitFor { sheets().isNotEmpty() }
            repeat(10) { Onboarding.idle() }
            // After extra idle passes there must still be exactly one sheet, which rules out a
            // second copy from the recreate.
            assertEquals(1, sheets().size)
        } finally {
            backend.stop()
        }
    }

    /** A row's title on Home and on Leagues opens that row's page with its videos; Back returns to the tab's page; a video there plays.
     *  A page that comes back empty (Ana's favourite sports cleared on another phone) takes the taps on it: nothing of Home beneath reacts. */
    @Test
    fun aRowTitleOpensItsPage() {
        val backend = stubs.backend.BackendStub.start()
        try {
            // Sends the ids as the AppConfiguration form field in a PUT to the stub's
            // favourite-sports setting, with the signed-in user's bearer token; the response is
            // closed at once.
            fun favouriteSports(ids: String) = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder()
                .url(backend.baseUrl() + "api/v1/fan/me/configuration/Global/phone/favouriteSportIds")
                .header("Authorization", "Bearer " + ProfileTab.signedIn(backend).authInfo!!.accessToken)
                .put(okhttp3.FormBody.Builder().add("AppConfiguration", ids).build()).build()).execute().close()
            // Football is set before the screen opens so that the row pages come back with videos.
            favouriteSports("[\"sp-football\"]")
            val (activity, _) = MainScreen.openFromSplash(backend)
            fun open(type: TabTypesBO, row: String, id: String, shows: (android.view.View) -> Boolean = { MainScreen.videoRows(it).isNotEmpty() }): androidx.fragment.app.Fragment {
                val tab = MainScreen.tab(handler(), type)
                val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_schedules)
                Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
                // Scrolls to each position until a tv_channel_name equals row; firstNotNullOf
                // throws if no row has that title.
                val title = (0 until list.adapter!!.itemCount).firstNotNullOf { i ->
                    list.scrollToPosition(i); repeat(3) { Onboarding.idle() }
                    (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_channel_name) }.firstOrNull { it?.text?.toString() == row }
                }
                UserTap.touch(title)
                var page: androidx.fragment.app.Fragment? = null
                // The page is the tab's child fragment tagged id, and it counts only once its view
                // passes shows (by default, any video row).
                Onboarding.waitFor { page = tab.childFragmentManager.findFragmentByTag(id); page?.view?.let(shows) == true }
                assertTrue("$type $row: ${MainScreen.texts(page?.view)}", page?.view?.let(shows) == true)
                return page!!
            }
            for ((type, row, id) in listOf(Triple(TabTypesBO.HOME, "En directo", "home-live"), Triple(TabTypesBO.LEAGUES, "Copa", "leagues-cup"))) {
                // The page's parent is the tab, kept so its back stack and rows can be checked
                // after Back.
                val tab = open(type, row, id).requireParentFragment()
                MainScreen.back()
                assertEquals(type.toString(), 0, tab.childFragmentManager.backStackEntryCount)
                assertTrue(type.toString(), MainScreen.videoRows(tab.view).isNotEmpty())
            }
            // Cleared only after the first pages loaded, so the "Para ti" page fetched next comes
            // back empty.
            favouriteSports("[]")
            val empty = open(TabTypesBO.HOME, "Para ti", "home-recommended") { it.findViewById<android.view.View>(R.id.container_empty_view).isShown }
            val shown = MainScreen.fragments(activity.supportFragmentManager)
            UserTap.tapOver(empty.requireView().findViewById(R.id.header_image_text))
            // The fragment list at every depth must be unchanged, so the tap over the empty page
            // opened nothing beneath it.
            assertEquals(shown, MainScreen.fragments(activity.supportFragmentManager))
            MainScreen.back()
            // The live row's page is opened again after Back, and its first video is tapped until
            // the player fragment resumes.
            UserTap.tap(MainScreen.videoRows(open(TabTypesBO.HOME, "En directo", "home-live").view).first())
            Onboarding.waitFor { activity.getVideoPlayerFragment()?.isResumed == true }
            assertTrue(activity.getVideoPlayerFragment()?.isResumed == true)
        } finally {
            backend.stop()
        }
    }

    /** The connection lost, back, and lost again, each time past the message's 5 s wait: the bar shows its message once, not a copy per loss. */
    @Test
    fun aSecondLossShowsTheConnectionMessageOnce() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val (activity, _) = MainScreen.open()
            // A fake network handed to every callback the activity registered with
            // ConnectivityManager.
            val network = org.robolectric.shadows.ShadowNetwork.newInstance(1)
            val callbacks = org.robolectric.Shadows.shadowOf(activity.getSystemService(android.net.ConnectivityManager::class.java)).networkCallbacks
            // Counts, recursively, the views with id connectionCard under v.
            fun cards(v: android.view.View): Int = (if (v.id == R.id.connectionCard) 1 else 0) +
                ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).sumOf { cards(g.getChildAt(it)) } } ?: 0)
            repeat(2) {
                callbacks.forEach { it.onAvailable(network) }; Onboarding.idle()
                callbacks.forEach { it.onLost(network) }
                // Each round makes the network available, then lost, then advances the main looper
                // 6 s, past the message's 5 s wait.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
            }
            // Counts over the whole window, so two rounds must leave exactly one card.
            assertEquals(1, cards(activity.window.decorView))
        } finally {
            backend.stop()
        }
    }

    /**
     * Passes when the indicator is missing or not shown.
     */
    private fun assertNoSpinner(tab: androidx.fragment.app.Fragment) =
        assertTrue("$tab: a spinner over its list", tab.requireView().findViewById<android.view.View>(R.id.loading_indicator)?.isShown != true)

    /**
     * single() throws on zero or several handlers, so a duplicate handler left after a recreate
     * also fails.
     */
    private fun handler() = MainScreen.controller.get().supportFragmentManager.fragments.filterIsInstance<MbHandlerFragment>().single()

    /** Page [i] as drawn: its texts, its video rows, the colour of its tab's label. */
    private fun page(i: Int): Triple<List<String>, Int, Int> {
        // The pager's first child is its inner RecyclerView; if position i is not laid out, the
        // holder is null, giving no texts and zero rows.
        val view = (handler().viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(i)?.itemView
        // The label's current colour is part of the snapshot, so a recreate that draws the tab in
        // another state differs from it.
        val label = handler().tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(es.zenvivex.laligatv.R.id.nav_label)
        return Triple(MainScreen.texts(view).filter { it.isNotBlank() }, MainScreen.videoRows(view).size, label.currentTextColor)
    }
}
