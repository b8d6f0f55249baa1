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
    /** The state picture-in-picture was entered from (expanded or the mini-player), to come back to. */
    private var stateBefore = R.id.start

    fun enterPip() {
        stateBefore = (rootView as MotionLayout).currentState
        (rootView as MotionLayout).setTransition(R.id.pip_click)
        (rootView as MotionLayout).transitionToEnd()
        activity.hideSystemBars()
    }

    /**
     * The swipe transition is set only after transitionToStart is requested.
     */
    fun exitPip() {
        activity.showSystemBars()
        (rootView as MotionLayout).setTransition(R.id.pip_click)
        (rootView as MotionLayout).transitionToStart()
        (rootView as MotionLayout).setTransition(R.id.transition_swipe)
        if (stateBefore == R.id.end) (rootView as MotionLayout).transitionToEnd()
    }
}
