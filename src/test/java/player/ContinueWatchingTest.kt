package player

import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A video with a saved position asks to continue or restart; continuing plays the stream from there. Leaving the player saves the position. */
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
    fun leavingThePlayerSavesThePositionAndEndsTheSession() = PlayerScreen.withBackend { backend ->
        val (activity, list) = PlayerScreen.home()
        val player = PlayerScreen.exo(PlayerScreen.tapInHome(activity, list, "Highlights: South Harbour CF vs River Valley United"))
        val end = System.currentTimeMillis() + 60_000 // half a minute watched, as the app counts it before it saves
        while (player.currentPosition < 31_000 && System.currentTimeMillis() < end) { Onboarding.idle(); Thread.sleep(100) }
        PlayerScreen.tapInHome(activity, list, "Highlights: Coast Baskets vs Capital Hoops")
        val posts = { backend.recentRequests().filter { it.startsWith("POST") } }
        val tornDown = { posts().any { it.matches(Regex("POST /\\w+/ssm/v1/sessions/teardown -> HTTP/1.1 200.*")) } }
        Onboarding.waitFor(tornDown)
        assertTrue(posts().toString(), tornDown())
        val saved = { runBlocking { Onboarding.component.backendDataSource.getContinueWatching("fan-1001") }.items.orEmpty()
            .firstOrNull { it.id == "v-vod-free" }?.continueWatching?.lastViewed ?: 0L }
        Onboarding.waitFor { saved() >= 30 }
        assertTrue(posts().toString(), saved() >= 30)
    }
}
