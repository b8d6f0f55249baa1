/*
 * Callback contract for device orientation changes and for closing the player.
 */
package app.player

import es.zenvivex.laligatv.mobile.features.views.DeviceOrientationChangeListener

interface OrientationListener {
    fun onOrientationChanged(state: DeviceOrientationChangeListener.STATE)
    fun onClose()
}
