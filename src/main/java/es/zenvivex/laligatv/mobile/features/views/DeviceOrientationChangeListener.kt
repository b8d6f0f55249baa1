/*
 * Turns raw sensor angle readings into three coarse orientation states and reports each change
 * through the two callbacks supplied by the caller. The inner listener classifies every reading
 * against fixed degree ranges and writes the result back into the outer object's state, which both
 * classes share. Callbacks fire only on a transition, so notifyCurrentState replays the last known
 * state on demand.
 */
package es.zenvivex.laligatv.mobile.features.views

import android.hardware.SensorManager
import android.view.OrientationEventListener
import androidx.fragment.app.FragmentActivity

class DeviceOrientationChangeListener(
    activity: FragmentActivity,
    private val landscape: (STATE) -> Unit,
    private val portrait: () -> Unit
) {

    /**
     * Starts as PORTRAIT, so a first reading in the portrait band fires no callback until
     * notifyCurrentState is called.
     */
    private var state = STATE.PORTRAIT

    enum class STATE {
        PORTRAIT, LANDSCAPE, LANDSCAPE_REVERSE
    }

    private val orientationListener = OrientationSensorListener(
        activity, this
    )

    fun enable() {
        // Where the sensor cannot detect orientation the listener stays off and no callbacks ever
        // arrive.
        if (orientationListener.canDetectOrientation()) orientationListener.enable()
    }

    fun disable() {
        orientationListener.disable()
    }

    fun notifyCurrentState() {
        enable()
        when (state) {
            STATE.LANDSCAPE -> {
                landscape(STATE.LANDSCAPE)
            }

            STATE.LANDSCAPE_REVERSE -> {
                landscape(STATE.LANDSCAPE_REVERSE)
            }

            STATE.PORTRAIT -> {
                portrait()
            }
        }
    }

    private class OrientationSensorListener(
        activity: FragmentActivity,
        private val listener: DeviceOrientationChangeListener,
    ) : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_UI) {

        override fun onOrientationChanged(orientation: Int) {
            // Ranges are tested in order, so 180 counts as LANDSCAPE; for example 90 gives
            // LANDSCAPE_REVERSE, 250 gives LANDSCAPE, and 10 or 340 fall through to PORTRAIT.
            if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
                /* no-op */
            } else if (orientation in LANDSCAPE) {
                if (listener.state != STATE.LANDSCAPE) {
                    listener.landscape(STATE.LANDSCAPE)
                    listener.state = STATE.LANDSCAPE
                }
            } else if (orientation in LANDSCAPE_REVERSE) {
                if (listener.state != STATE.LANDSCAPE_REVERSE) {
                    listener.landscape(STATE.LANDSCAPE_REVERSE)
                    listener.state = STATE.LANDSCAPE_REVERSE
                }
            } else {
                if (listener.state != STATE.PORTRAIT) {
                    listener.portrait()
                    listener.state = STATE.PORTRAIT
                }
            }
        }

        companion object {
            // Orientation ranges in degrees reported by the sensor
            private val LANDSCAPE = 180..320

            private val LANDSCAPE_REVERSE = 40..180
        }
    }
}
