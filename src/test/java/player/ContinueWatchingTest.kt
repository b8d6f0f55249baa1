package player

import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.player.continueWatching.MbContinueWatchingFragment
import es.zenvivex.laligatvott.domain.model.ContinueWatchingBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import onboarding.Onboarding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A video with a saved position asks to continue or restart; continuing plays the stream from there. */
@RunWith(RobolectricTestRunner::class)
class ContinueWatchingTest {

    @Test
    fun continuesFromTheSavedPosition() {
        val backend = stubs.backend.BackendStub.start()
        try {
            val (_, screen) = PlayerScreen.open(VideoBO(id = "v-vod-free", name = "Match", continueWatching = ContinueWatchingBO(lastViewed = 40)))
            val prompt = PlayerScreen.child<MbContinueWatchingFragment>(screen)
            PlayerScreen.view(prompt, R.id.btn_continue_watching).performClick()
            val player = PlayerScreen.exo(screen)
            assertTrue("position ${player.currentPosition}", player.currentPosition >= 40_000)
            val fromThere = { backend.recentRequests().any { it.startsWith("GET /media/seg/20.ts") } }
            Onboarding.waitFor(fromThere)
            assertTrue(backend.recentRequests().toString(), fromThere())
        } finally {
            backend.stop()
        }
    }
}
