/*
 * Screen state; Loaded carries the device list, which is empty after a failed fetch.
 */
package es.zenvivex.laligatv.mobile.features.otherdevices

import app.model.OtherDevices

sealed class OtherDevicesState {
    class Loaded(val otherDevices: List<OtherDevices>) : OtherDevicesState()
}
