package player

import app.adverts.PrefsStore
import app.extensions2.dispatch
import es.zenvivex.laligatv.mobile.features.main.MbHandlerFragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.User
import kotlinx.coroutines.runBlocking
import onboarding.Onboarding
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import androidx.fragment.app.DialogFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Playing a video from the main screen: MbMainActivity opens the player, whose controls drive ExoPlayer; a paid video opens the subscription sheet. */
@RunWith(RobolectricTestRunner::class)
class PlayVideoTest {

    private lateinit var backend: stubs.backend.BackendStub

    @Before
    fun start() {
        backend = stubs.backend.BackendStub.start()
    }

    @After
    fun stop() = backend.stop()

    /** The main screen of a stored user, as the splash opens it. */
    private fun mainScreen(): MbMainActivity {
        Onboarding.splashDone()
        runBlocking { Onboarding.component.userDataSource().saveUser(User().apply { idUser = "fan-1001"; name = "Ana" }) }
        PrefsStore.setOnboardingFinished(true)
        val activity = Robolectric.buildActivity(MbMainActivity::class.java).setup().get()
        Onboarding.waitFor { activity.supportFragmentManager.fragments.any { it is MbHandlerFragment } }
        return activity
    }

    @Test
    fun videoOnDemandPlaysPausesAndSeeks() {
        val activity = mainScreen()
        VideoBO(id = "v-vod-free", name = "Match").dispatch(activity)
        var exo: MbExoplayerFragment? = null
        Onboarding.waitFor {
            exo = activity.getVideoPlayerFragment()?.childFragmentManager?.fragments?.filterIsInstance<MbExoplayerFragment>()?.firstOrNull()
            runCatching { exo!!.getPlayer() }.isSuccess
        }
        val requests = backend.recentRequests().toString()
        assertTrue(requests, exo != null)
        val player = exo!!.getPlayer()
        assertTrue(requests, player.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/media/hls/v-vod-free/vod.m3u8"))
        assertTrue(player.playWhenReady)

        val controls = activity.getVideoPlayerFragment()!!.getMobilePlayerUI().binding.uiControls
        controls.pauseButton.performClick()
        assertFalse(player.playWhenReady)
        controls.playButton.performClick()
        assertTrue(player.playWhenReady)
        controls.ffwdButton.performClick()
        Onboarding.waitFor { player.currentPosition >= 10_000 }
        assertTrue("position ${player.currentPosition}", player.currentPosition >= 10_000)
    }

    @Test
    fun paidVideoOpensTheSubscriptionSheet() {
        val activity = mainScreen()
        VideoBO(id = "v-vod-paid", name = "Final").dispatch(activity)
        var sheet: DialogFragment? = null
        Onboarding.waitFor {
            sheet = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()
            sheet != null
        }
        val player = activity.getVideoPlayerFragment()
        assertTrue(backend.recentRequests().toString(), sheet != null)
        assertTrue(sheet!!.javaClass.name, sheet!!.javaClass.simpleName.startsWith("MbSubscription"))
        assertTrue(player!!.childFragmentManager.fragments.none { it is MbExoplayerFragment })
    }
}
