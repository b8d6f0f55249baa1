package player

import android.view.View
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.ExoPlayer
import app.extensions2.dispatch
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity
import es.zenvivex.laligatv.mobile.features.player.MbVideoPlayerFragment
import es.zenvivex.laligatv.mobile.features.player.delegate.MbExoplayerFragment
import es.zenvivex.laligatvott.domain.model.VideoBO
import main.MainScreen
import onboarding.Onboarding
import org.junit.Assert.assertNotNull

/** What the player tests share: the player a stored user opens from the main screen, and what it shows. */
object PlayerScreen {

    /** The main screen, then the player as a tap on [video]'s card opens it. */
    fun open(video: VideoBO): Pair<MbMainActivity, MbVideoPlayerFragment> {
        val activity = MainScreen.open().first
        return activity to play(activity, video)
    }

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

    fun view(fragment: Fragment, id: Int): View = fragment.requireView().findViewById(id)
}
