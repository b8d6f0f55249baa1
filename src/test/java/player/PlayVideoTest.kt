/*
 * A fresh stub backend is started before each test and stopped after it, even when the test fails.
 * Each test opens the player either directly with a VideoBO or by tapping a row of the home list.
 * It then checks ExoPlayer's current media item, the player controls, or the fragments the
 * activity added.
 */
package player

import androidx.fragment.app.DialogFragment
import androidx.media3.common.C
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import testing.UserTap
import org.robolectric.RobolectricTestRunner

/** Playing a video from the main screen: MbMainActivity opens the player, whose controls (the app's own, no others) drive ExoPlayer; a DRM video plays with its Widevine licence; a paid video opens the subscription sheet. */
@RunWith(RobolectricTestRunner::class)
class PlayVideoTest {

    /**
     * Set in start, so each test gets its own stub.
     */
    private lateinit var backend: stubs.backend.BackendStub

    @Before
    fun start() {
        backend = stubs.backend.BackendStub.start()
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun videoOnDemandPlaysPausesAndSeeks() {
        val (_, screen) = PlayerScreen.open(VideoBO(id = "v-vod-free", name = "Match"))
        val player = PlayerScreen.exo(screen)
        val uri = player.currentMediaItem?.localConfiguration?.uri.toString()
        // The media item must point at the stub's HLS manifest for this video; the requests made
        // so far are added to the failure message.
        assertTrue(uri + backend.recentRequests(), uri.endsWith("/media/hls/v-vod-free/vod.m3u8"))
        assertTrue(player.playWhenReady)

        val controls = PlayerScreen.controls(screen)
        // The app's controls only: the picture shows no words of Media3's own controller.
        assertEquals(emptyList<String>(), UserTap.words(PlayerScreen.view(screen, es.zenvivex.laligatv.R.id.fragment_container_player)))
        UserTap.tap(controls.pauseButton)
        assertFalse(player.playWhenReady)
        // Lets queued work run between the pause and the play taps.
        Onboarding.idle()
        UserTap.tap(controls.playButton)
        assertTrue(player.playWhenReady)
        UserTap.tap(controls.ffwdButton)
        // The seek is not applied at once, so the test polls until the position reaches 10 seconds
        // before asserting it.
        Onboarding.waitFor { player.currentPosition >= 10_000 }
        assertTrue("position ${player.currentPosition}", player.currentPosition >= 10_000)
    }

    @Test
    fun drmVideoGetsItsWidevineLicence() {
        val (activity, list) = PlayerScreen.home()
        val player = PlayerScreen.exo(PlayerScreen.tapInHome(activity, list, "North City FC vs South Harbour CF"))
        val drm = player.currentMediaItem?.localConfiguration?.drmConfiguration
        assertEquals(C.WIDEVINE_UUID, drm?.scheme)
        // Built by plain concatenation, so the expected value relies on baseUrl ending in a slash.
        assertEquals(backend.baseUrl() + "drm/widevine/license", drm?.licenseUri.toString())
    }

    @Test
    fun paidVideoOpensTheSubscriptionSheet() {
        val (activity, screen) = PlayerScreen.open(VideoBO(id = "v-vod-paid", name = "Final"))
        var sheet: DialogFragment? = null
        // The sheet is added some time after the player opens, so it is fetched again on every
        // poll.
        Onboarding.waitFor {
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            sheet != null
        }
        assertTrue(backend.recentRequests().toString(), sheet != null)
        // Any sheet class whose simple name starts with MbSubscription passes; the full class name
        // is the failure message.
        assertTrue(sheet!!.javaClass.name, sheet!!.javaClass.simpleName.startsWith("MbSubscription"))
        // No ExoPlayer fragment was added, so the paid video never played.
        assertTrue(screen.childFragmentManager.fragments.none { it is MbExoplayerFragment })
    }
}
