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
    fun enterPip() {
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
    }
}
