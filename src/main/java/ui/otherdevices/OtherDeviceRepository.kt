/*
 * Supplies a fixed list of three other-device entries, built as a new mutable list on each
 * getItems call, so a caller's changes never reach the next caller. Each entry pairs a drawable
 * and two string resources with a false flag, and only the third also carries the web URL given at
 * construction.
 */
package ui.otherdevices

import api.repository.ItemListSource
import app.model.OtherDevices
import es.zenvivex.laligatv.R

class OtherDeviceRepository (
    // region private properties
    private val urlWeb: String
    // endregion
) : ItemListSource {


    // region ItemListSource<OtherDevices>
    override fun getItems(): MutableList<OtherDevices> {
        val otherDevices = mutableListOf<OtherDevices>()
        otherDevices.add(
            OtherDevices(
                R.drawable.ic_device_1,
                R.string.title_device_1,
                R.string.description_device_1,
                false
            )
        )
        otherDevices.add(
            OtherDevices(
                R.drawable.ic_device_2,
                R.string.title_device_2,
                R.string.description_device_2,
                false
            )
        )
        // This is the only entry built with urlWeb, which becomes the link the row hands on when
        // tapped.
        otherDevices.add(
            OtherDevices(
                R.drawable.ic_device_3,
                R.string.title_device_3,
                R.string.description_device_3,
                false,
                urlWeb
            )
        )
        return otherDevices
    }
    // endregion

}
