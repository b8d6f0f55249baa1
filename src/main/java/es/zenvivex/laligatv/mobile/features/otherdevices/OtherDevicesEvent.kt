/*
 * Navigation requests from the view model; OpenUrl carries the link to open.
 */
package es.zenvivex.laligatv.mobile.features.otherdevices

sealed class OtherDevicesEvent {
    class OpenUrl(val url: String) : OtherDevicesEvent()
}
