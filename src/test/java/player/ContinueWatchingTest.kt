package player

import onboarding.Onboarding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A video with a saved position asks to continue or restart; continuing plays the stream from there. */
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
}
