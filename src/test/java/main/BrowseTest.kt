package main

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbContainerFragment
import es.zenvivex.laligatv.mobile.features.main.MbExplorerFragment
import es.zenvivex.laligatv.mobile.features.main.mychannel.MbMyChannelFragment
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.domain.enums.StoredTypeBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.UserTap

/** Jobs 2, 3 and 4 of the main screen: a stored user browses the tabs' lists from the backend. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    /** The stand-in's data with 18 channels, two of them marked highlighted. */
    private val backend = MainScreen.backendWith(CHANNEL, CHANNEL + listOf("Zona Motor" to true, "Arena Basket" to true)
        .plus((1..15).map { "Canal %02d".format(it) to false })
        .joinToString("") { (name, featured) -> ", { \"id\": \"${name.lowercase().replace(' ', '-')}\", \"title\": \"$name\", \"filter\": { \"programType\": \"pt-livetv\" }, \"highlighted\": $featured }" })

    @After
    fun stop() = backend.stop()

    /** The list [id] of the tab's fragment, once it shows rows. */
    private fun shownList(fragment: Fragment, id: Int): RecyclerView {
        val list = fragment.requireView().findViewById<RecyclerView>(id)
        Onboarding.waitFor { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }
        return list
    }

    /** The rows [grid] draws with a size (the ad's spot between the sections, with no ad served, has none). */
    private fun channelRows(grid: RecyclerView) = (0 until grid.childCount).map { grid.getChildAt(it) }.filter { it.height > 0 }

    private fun requested(path: String) =
        assertTrue(backend.recentRequests().toString(), backend.recentRequests().any { it.startsWith("GET $path") })

    @Test
    fun homeAndLeaguePagesShowTheirContainers() {
        val (_, handler) = MainScreen.open()
        val homeTab = MainScreen.tab(handler, TabTypesBO.HOME)
        val home = shownList(homeTab, R.id.rv_schedules)
        requested("/api/pages/home/videos")
        assertTrue(MainScreen.texts(home).toString(), MainScreen.texts(home).any { it.isNotBlank() })
        // the toolbar lies over the list's top only: the rows start below it
        val toolbar = homeTab.requireView().findViewById<android.view.View>(R.id.toolbar_layout)
        val firstRow = MainScreen.videoRows(home).first().also { testing.UserTap.assertShown(it) }
        fun top(v: android.view.View) = IntArray(2).also { v.getLocationOnScreen(it) }[1]
        assertTrue("toolbar ${toolbar.height}, list ${home.height}", top(firstRow) >= top(toolbar) + toolbar.height && toolbar.height < home.height / 4)
        // a live match's card: the live chip names its program type, its sport's name reads once
        val chips = MainScreen.texts(MainScreen.videoRow(home, "North City FC vs South Harbour CF")!!.findViewById(R.id.dynamic_etiquette))
        assertEquals(listOf("MATCH", "Fútbol"), chips)
        val leagues = MainScreen.tab(handler, TabTypesBO.LEAGUES) as MbContainerFragment
        val list = shownList(leagues, R.id.rv_schedules)
        requested("/api/pages/leagues/videos")
        assertTrue(MainScreen.texts(list).toString(), MainScreen.texts(list).any { it.isNotBlank() })
    }

    /** The highlighted channels under the featured header, by name; the grid dragged down keeps its place after a channel and Back. */
    @Test
    fun exploreShowsChannels() {
        val (activity, handler) = MainScreen.open()
        val explore = MainScreen.tab(handler, TabTypesBO.EXPLORE) as MbExplorerFragment
        val grid = shownList(explore, R.id.rv_sports)
        val words = channelRows(grid).flatMap { UserTap.words(it) }
        requested("/api/pages/")
        assertEquals(words.toString(), listOf(activity.getString(R.string.explore_featured), "Arena Basket", "Zona Motor",
            activity.getString(R.string.explore_non_featured), "Canal 01"), words.take(5))
        UserTap.drag(grid, 0f, -grid.height / 2f)
        val place = (grid.layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
        assertTrue(place > 0)
        UserTap.tap(channelRows(grid).last())
        assertTrue(Onboarding.waitFor { explore.childFragmentManager.backStackEntryCount == 1 })
        activity.onBackPressedDispatcher.onBackPressed(); repeat(10) { Onboarding.idle() }
        val back = shownList(explore, R.id.rv_sports)
        assertEquals(place, (back.layoutManager as GridLayoutManager).findFirstVisibleItemPosition())
    }

    @Test
    fun myChannelShowsTheFavourites() {
        val (activity, handler) = MainScreen.open()
        runBlocking {
            Onboarding.component.videoRepository.saveVideos(listOf(VideoBO(id = "v-vod-free", name = "Partido favorito", storedType = StoredTypeBO.FAVORITE),
                VideoBO(id = "v-upcoming", name = "Partido con alerta", storedType = StoredTypeBO.SCHEDULED)))
        }
        val channel = MainScreen.tab(handler, TabTypesBO.MYCHANNEL) as MbMyChannelFragment
        val list = shownList(channel, R.id.rv_schedules)
        Onboarding.waitFor { activity.getString(R.string.myleague_favorites) in MainScreen.texts(list) }
        assertTrue(MainScreen.texts(list).toString(), activity.getString(R.string.myleague_favorites) in MainScreen.texts(list))
        UserTap.drag(list, 0f, -list.height.toFloat()) // down to the alerts row, under its own title
        assertTrue(MainScreen.texts(list).toString(), activity.getString(R.string.myleague_scheduled) in MainScreen.texts(list))
        // its search bar opens search over the tab
        testing.UserTap.tap(channel.requireView().findViewById(R.id.toolbar_search_bar))
        var search: es.zenvivex.laligatv.mobile.features.search.MbSearchFragment? = null
        Onboarding.waitFor { search = channel.childFragmentManager.fragments.filterIsInstance<es.zenvivex.laligatv.mobile.features.search.MbSearchFragment>().firstOrNull { it.isResumed }; search != null }
        testing.UserTap.assertShown(search!!.requireView().findViewById(R.id.et_search_edittext))
    }

    private companion object {
        const val CHANNEL = "{ \"id\": \"channels-all\", \"title\": \"Canales\", \"filter\": { \"programType\": \"pt-livetv\" } }"
    }
}
