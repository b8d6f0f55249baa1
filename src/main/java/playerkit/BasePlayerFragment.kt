package playerkit

import android.view.View
import androidx.fragment.app.Fragment
import es.zenvivex.laligatv.mobile.features.main.MbMainActivity

/**
 * Base of the player screens: holds the inflated root, reaches the main activity and lets the
 * screen react to being shown, hidden, stopped or completed.
 */
abstract class BasePlayerFragment : Fragment() {

    lateinit var rootLayout: View

    abstract fun getTitleSuffix(): String

    open fun onPlayerShown() {}

    open fun onVisibilityChanged(visible: Boolean) {}

    open fun onVideoStopped() {}

    open fun onVideoCompleted() {}

    fun mainActivity(): MbMainActivity? = activity as? MbMainActivity

    fun closePlayer() {
        mainActivity()?.closeVideoPlayer()
    }
}
