package player

import androidx.recyclerview.widget.RecyclerView
import app.config4.ConfigStore
import app.containers.RelatedVideosAdapter
import app.mapper.toContainerBo
import es.zenvivex.laligatv.R
import es.zenvivex.laligatvott.domain.enums.PageTypeBO
import es.zenvivex.laligatvott.remotedata.dto.SendContinueWatchingDto
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.UserTap

/** A video with a saved position asks to continue or restart; continuing plays the stream from there. Leaving the player by a related card saves the position of the video left.
 *  A video left and opened again soon after from the home's continue-watching row, which the app keeps in its cache, offers to continue from where it was left. */
@RunWith(RobolectricTestRunner::class)
class ContinueWatchingTest {

    @Test
    fun continuesFromTheSavedPosition() = PlayerScreen.withBackend { backend ->
        val screen = PlayerScreen.openSaved(40)
        PlayerScreen.continueWatching(screen)
        val player = PlayerScreen.exo(screen)
        assertTrue("position ${player.currentPosition}", player.currentPosition >= 40_000)
        val fromThere = { backend.recentRequests().any { it.startsWith("GET /media/seg/20.ts") } }
        Onboarding.waitFor(fromThere)
        assertTrue(backend.recentRequests().toString(), fromThere())
    }

    @Test
    fun leavingByARelatedCardSavesThePositionOfTheVideoLeftAndEndsTheSession() = PlayerScreen.withBackend { backend ->
        val (activity, list) = PlayerScreen.home()
        val screen = PlayerScreen.tapInHome(activity, list, "Highlights: South Harbour CF vs River Valley United")
        val player = PlayerScreen.exo(screen)
        val end = System.currentTimeMillis() + 60_000 // half a minute watched, as the app counts it before it saves
        while (player.currentPosition < 31_000 && System.currentTimeMillis() < end) { Onboarding.idle(); Thread.sleep(100) }
        val related = PlayerScreen.view(screen, R.id.rv_related_videos) as RecyclerView
        Onboarding.waitFor { related.childCount > 0 }
        val row = UserTap.rows(related).first()
        val tapped = (related.adapter as RelatedVideosAdapter).videos[related.getChildAdapterPosition(row)]
        UserTap.tap(row)
        Onboarding.waitFor { activity.getVideoPlayerFragment().let { it !== screen && it?.view != null } }
        assertEquals(tapped.id, activity.getVideoPlayerFragment()?.video?.id)
        val posts = { backend.recentRequests().filter { it.startsWith("POST") } }
        val tornDown = { posts().any { it.matches(Regex("POST /\\w+/ssm/v1/sessions/teardown -> HTTP/1.1 200.*")) } }
        Onboarding.waitFor(tornDown)
        assertTrue(posts().toString(), tornDown())
        val saved = { id: String -> runBlocking { Onboarding.component.backendDataSource.getContinueWatching("fan-1001") }.items.orEmpty()
            .firstOrNull { it.id == id }?.continueWatching?.lastViewed ?: 0L }
        Onboarding.waitFor { saved("v-vod-free") >= 30 }
        assertTrue(posts().toString(), saved("v-vod-free") >= 30)
        assertEquals(posts().toString(), 0L, saved(tapped.id))
    }

    @Test
    fun aVideoLeftAndOpenedAgainSoonOffersToContinueFromThere() = PlayerScreen.withBackend { backend ->
        // Ana watched the basketball highlights on another device, so her home has a continue-watching row.
        runBlocking { Onboarding.component.backendDataSource.sendContinueWatching("fan-1001", SendContinueWatchingDto("v-vod-hoops", "VIEW", 60, "VOD")) }
        val title = "Highlights: South Harbour CF vs River Valley United"
        val (activity, list) = PlayerScreen.home(backend)
        val screen = PlayerScreen.tapInHome(activity, list, title)
        val player = PlayerScreen.exo(screen)
        UserTap.tap(PlayerScreen.controls(screen).ffwdButton)
        val end = System.currentTimeMillis() + 60_000 // half a minute watched since, as the app counts it before it saves
        while (player.currentPosition < 45_000 && System.currentTimeMillis() < end) { Onboarding.idle(); Thread.sleep(100) }
        UserTap.tapOver(PlayerScreen.view(screen, R.id.fragment_container_player))
        val left = player.currentPosition
        UserTap.tap(PlayerScreen.controls(screen).dropdownIcon)
        PlayerScreen.settle(screen)
        activity.onBackPressedDispatcher.onBackPressed() // the mini-player closed: the video left at [left]
        val cachedRow = { runBlocking { Onboarding.component.containerLocalDataSource.getContainer(ConfigStore.apiKey) }?.toContainerBo()
            ?.subContainers?.firstOrNull { it.pageTypeBO == PageTypeBO.CONTINUEWATCHING }?.videos?.firstOrNull()?.id }
        Onboarding.waitFor { cachedRow() == "v-vod-free" } // sent, and kept in the app's cached home

        val (again, home) = PlayerScreen.home(backend) // the app started again a minute later shows its cached home
        val reopened = PlayerScreen.tapInHome(again, home, title)
        PlayerScreen.continueWatching(reopened)
        val position = PlayerScreen.exo(reopened).currentPosition
        assertTrue("left at $left, continues at $position", left >= 45_000 && position in left - 2_000 until left + 10_000)
    }
}
