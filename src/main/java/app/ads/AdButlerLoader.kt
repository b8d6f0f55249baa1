package app.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.sparklit.adbutler.Placement
import com.sparklit.adbutler.PlacementResponse
import com.sparklit.adbutler.PlacementResponseListener

/**
 * Loads the first AdButler placement of a zone and hands it to onPlacement on the main thread; a
 * zone with no placement, or a failed request, calls nothing.
 */
class AdButlerLoader(private val context: Context, private val onPlacement: (Placement) -> Unit) {

    fun load(zoneId: Int) {
        PlacementRequestBuilder(0, 0).withZoneId(zoneId).request(object : PlacementResponseListener {
            override fun success(response: PlacementResponse?) {
                val placement = response?.placements?.firstOrNull() ?: return
                Handler(Looper.getMainLooper()).post { onPlacement(placement) }
            }

            override fun error(throwable: Throwable) {}
        })
    }

    fun loadPlacement(zoneId: Int) = load(zoneId)
}
