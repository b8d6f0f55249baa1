package tracking

import com.sparklit.adbutler.AdButler

/**
 * Fires an ad placement's tracking pixel through AdButler once the ad is shown. A null or empty
 * pixel sends nothing.
 */
class TrackingPixelSender(private val adButler: AdButler = AdButler()) {
    fun send(trackingPixel: String?) {
        if (!trackingPixel.isNullOrEmpty()) adButler.requestPixel(trackingPixel)
    }
}
