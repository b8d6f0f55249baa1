/*
 * Supplies a list of OtherDevices items without suspending.
 */
package api.repository

import app.model.OtherDevices

interface ItemListSource {
    fun getItems(): List<OtherDevices>
}
