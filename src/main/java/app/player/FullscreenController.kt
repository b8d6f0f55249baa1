/*
 * Switches the player's MotionLayout root between its normal and fullscreen layouts, hides or
 * shows the system bars, locks the screen orientation and records the mode in fullscreen.
 * enterFullscreen plays the click transition forward and locks landscape to the side the device
 * reports. exitFullscreen reverses the transition, forces portrait and then restores the swipe
 * transition so later drags work. rootView must be a MotionLayout, or each call throws
 * ClassCastException.
 */
package app.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import app.ui2.hideSystemBars
import app.ui2.showSystemBars
import es.zenvivex.laligatv.R
import es.zenvivex.laligatv.mobile.features.views.DeviceOrientationChangeListener

class FullscreenController(
    private val activity: Activity,
    private val rootView: View
) {
    var fullscreen = false
        private set

    fun enterFullscreen(state: DeviceOrientationChangeListener.STATE) {
        fullscreen = true
        (rootView as MotionLayout).setTransition(R.id.transition_click)
        (rootView as MotionLayout).transitionToEnd()
        activity.hideSystemBars()

        when (state) {
            DeviceOrientationChangeListener.STATE.LANDSCAPE -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            DeviceOrientationChangeListener.STATE.LANDSCAPE_REVERSE -> {
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            else -> {}
        }

    }

    fun exitFullscreen() {
        fullscreen = false
        activity.showSystemBars()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        (rootView as MotionLayout).setTransition(R.id.transition_click)
        (rootView as MotionLayout).transitionToStart()
        (rootView as MotionLayout).setTransition(R.id.transition_swipe)
    }
}
