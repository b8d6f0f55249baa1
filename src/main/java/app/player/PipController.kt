package app.player

import android.app.Activity
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import app.ui2.hideSystemBars
import app.ui2.showSystemBars
import es.zenvivex.laligatv.R

/**
 * rootView must be a MotionLayout. Uses the same swipe restore as FullscreenController.
 */
class PipController(
    private val activity: Activity,
    private val rootView: View
) {
    /** The state picture-in-picture was entered from (expanded, the mini-player or fullscreen), to come back to. */
    private var stateBefore = R.id.start

    fun enterPip() {
        stateBefore = (rootView as MotionLayout).currentState
        (rootView as MotionLayout).setTransition(R.id.pip_click)
        (rootView as MotionLayout).transitionToEnd()
        activity.hideSystemBars()
    }

    /**
     * The swipe transition (fullscreen's click transition) is set only after transitionToStart is requested.
     * Fullscreen comes back with its system bars hidden, as FullscreenController left them.
     */
    fun exitPip() {
        if (stateBefore != R.id.fullscreen) activity.showSystemBars()
        (rootView as MotionLayout).setTransition(R.id.pip_click)
        (rootView as MotionLayout).transitionToStart()
        (rootView as MotionLayout).setTransition(if (stateBefore == R.id.fullscreen) R.id.transition_click else R.id.transition_swipe)
        if (stateBefore == R.id.end || stateBefore == R.id.fullscreen) (rootView as MotionLayout).transitionToEnd()
    }
}
