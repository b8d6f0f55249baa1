package app.ads

import com.sparklit.adbutler.AdButler
import com.sparklit.adbutler.PlacementResponseListener

/**
 * Asks AdButler for the placement of one zone at the given size.
 */
class PlacementRequestBuilder(private val width: Int, private val height: Int) {
    private var zoneId = 0

    fun withZoneId(zoneId: Int): PlacementRequestBuilder = apply { this.zoneId = zoneId }

    fun request(listener: PlacementResponseListener) {
        AdButler().requestPlacement(zoneId, width, height, listener)
    }
}
