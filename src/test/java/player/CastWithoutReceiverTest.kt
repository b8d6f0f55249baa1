package player

import android.view.View
import app.player.chromecast.ChromecastPlayerFragment
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Casting with no receiver (and no Play Services) on the device: the player hides its cast button, has no cast session and plays on the phone. */
@RunWith(RobolectricTestRunner::class)
class CastWithoutReceiverTest {

    @Test
    fun playerStaysLocalWithoutReceiver() {
        PlayerScreen.withBackend {
            val (_, screen) = PlayerScreen.open(VideoBO(id = "v-vod-free", name = "Match"))
            PlayerScreen.exo(screen)
            assertNotEquals(View.VISIBLE, screen.getMobilePlayerUI().binding.uiControls.chromecastButton.visibility)
            assertFalse(screen.isCasting)
            assertFalse(screen.chromecastManager.isSessionConnected())
            assertTrue(screen.childFragmentManager.fragments.any { it is MbExoplayerFragment })
            assertTrue(screen.childFragmentManager.fragments.none { it is ChromecastPlayerFragment })
        }
    }
}
