package player

import android.view.View
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.extensions2.dispatch
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.player.continueWatching.MbContinueWatchingFragment
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.enums.TabTypesBO
import es.zenvivex.laligatvott.domain.model.ContinueWatchingBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import main.MainScreen
import onboarding.Onboarding
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import testing.UserTap

/** What the player tests share: the player a stored user opens from the main screen, and what it shows. */
object PlayerScreen {

    /** Starts the backend stand-in, runs [test] against it and stops it. */
    fun withBackend(test: (stubs.backend.BackendStub) -> Unit) {
        val backend = stubs.backend.BackendStub.start()
        try { test(backend) } finally { backend.stop() }
    }

    /** The main screen, then the player as a tap on [video]'s card opens it. */
    fun open(video: VideoBO): Pair<MbMainActivity, MbVideoPlayerFragment> {
        val activity = MainScreen.open().first
        return activity to play(activity, video)
    }

    /** The main screen and its home list: a stored user's, or with [backend] Ana's, signed in, from the splash. */
    fun home(backend: stubs.backend.BackendStub? = null): Pair<MbMainActivity, RecyclerView> = (backend?.let { MainScreen.openFromSplash(it) } ?: MainScreen.open()).let { (activity, handler) ->
        activity to MainScreen.tab(handler, TabTypesBO.HOME).requireView().findViewById(R.id.rv_schedules)
    }

    /** Taps the row titled [title] in [activity]'s home [list] and returns the new player it opens. */
    fun tapInHome(activity: MbMainActivity, list: RecyclerView, title: String): MbVideoPlayerFragment {
        val before = activity.getVideoPlayerFragment()
        UserTap.tap(MainScreen.videoRow(list, title)!!)
        Onboarding.waitFor { activity.getVideoPlayerFragment().let { it !== before && it?.view != null } }
        return activity.getVideoPlayerFragment()!!
    }

    /** [open], with the ExoPlayer once its stream is set. */
    fun playing(video: VideoBO): Triple<MbMainActivity, MbVideoPlayerFragment, ExoPlayer> =
        open(video).let { (activity, screen) -> Triple(activity, screen, exo(screen)) }

    /** The player of the free video saved at [seconds], which first asks whether to continue. */
    fun openSaved(seconds: Long): MbVideoPlayerFragment =
        open(VideoBO(id = "v-vod-free", name = "Match", continueWatching = ContinueWatchingBO(lastViewed = seconds))).second

    /** Taps the continue button of [screen]'s continue-watching prompt. */
    fun continueWatching(screen: MbVideoPlayerFragment) =
        testing.UserTap.tap(view(child<MbContinueWatchingFragment>(screen), R.id.btn_continue_watching))

    /** The player [activity] opens for a tap on [video]'s card. */
    fun play(activity: MbMainActivity, video: VideoBO): MbVideoPlayerFragment {
        video.dispatch(activity)
        Onboarding.waitFor { activity.getVideoPlayerFragment()?.view != null }
        return activity.getVideoPlayerFragment()!!
    }

    /** The child of the player's container of type [T], once shown. */
    inline fun <reified T : Fragment> child(player: MbVideoPlayerFragment): T {
        var found: T? = null
        Onboarding.waitFor { found = player.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.view != null }; found != null }
        assertNotNull(player.childFragmentManager.fragments.toString(), found)
        return found!!
    }

    /** The ExoPlayer the player's local playback built, once its stream is set. */
    fun exo(player: MbVideoPlayerFragment): ExoPlayer {
        val fragment = child<MbExoplayerFragment>(player)
        Onboarding.waitFor { runCatching { fragment.getPlayer().currentMediaItem != null }.getOrDefault(false) }
        return fragment.getPlayer()
    }

    /** The player's controls, once they show over the playing video (the player fades them in after playback starts). */
    fun controls(player: MbVideoPlayerFragment): app.binding.PlayerControlsBinding {
        val binding = player.getMobilePlayerUI().binding
        Onboarding.waitFor { binding.controllers.visibility == View.VISIBLE && binding.controllers.alpha == 1f }
        return binding.uiControls
    }

    /** Robolectric draws no frames: draws [player]'s window frame after frame, as a display does, until its motion layout rests in the state it moves to. */
    fun settle(player: MbVideoPlayerFragment) {
        val layout = player.getSingleViewTouchableMotionLayout()
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(layout.rootView.width, layout.rootView.height, android.graphics.Bitmap.Config.ARGB_8888))
        val rests = { layout.progress == if (layout.currentState == layout.endState) 1f else 0f }
        Onboarding.waitFor { layout.rootView.draw(canvas); rests() }
        assertTrue("progress ${layout.progress}", rests())
        Onboarding.idle()
    }

    fun view(fragment: Fragment, id: Int): View = fragment.requireView().findViewById(id)
}
