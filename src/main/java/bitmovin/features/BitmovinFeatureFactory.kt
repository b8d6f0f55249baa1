/*
 * Builds the analytics features for a Bitmovin player: it wraps the player in an HTTP request
 * tracking adapter, feeds that into HttpRequestTracking, and passes it with an ErrorDetailBackend
 * into ErrorDetailTracking. Each call creates new instances, and the returned list contains only
 * the error detail feature.
 */
package bitmovin.features

import com.bitmovin.analytics.BitmovinAnalytics
import com.bitmovin.analytics.bitmovin.player.features.BitmovinHttpRequestTrackingAdapter
import com.bitmovin.analytics.features.Feature
import com.bitmovin.analytics.features.FeatureFactory
import com.bitmovin.analytics.features.errordetails.ErrorDetailBackend
import com.bitmovin.analytics.features.errordetails.ErrorDetailTracking
import com.bitmovin.analytics.features.httprequesttracking.HttpRequestTracking
import com.bitmovin.analytics.license.FeatureConfigContainer
import com.bitmovin.analytics.license.LicenseKeyProvider
import com.bitmovin.player.api.Player

/**
 * A [FeatureFactory] that uses a [BitmovinAnalytics] instance to create the error detail tracking [Feature].
 */
internal class BitmovinFeatureFactory(
    @JvmField val analytics: BitmovinAnalytics,
    @JvmField val player: Player,
    @JvmField val licenseKeyProvider: LicenseKeyProvider,
) : FeatureFactory {

    override fun createFeatures(): Collection<Feature<FeatureConfigContainer, *>> {
        val features = mutableListOf<Feature<FeatureConfigContainer, *>>()

        val httpRequestTrackingAdapter = BitmovinHttpRequestTrackingAdapter(
            player,
            analytics.j(),
        )

        // This tracking is not added to the list itself; it is reached only through the error
        // detail feature that receives it.
        val httpRequestTracking = HttpRequestTracking(httpRequestTrackingAdapter)
        // The backend takes g then h, while ErrorDetailTracking takes the same two values as h
        // then g.
        val errorDetailBackend = ErrorDetailBackend(analytics.g(), analytics.h())
        val errorDetailTracking = ErrorDetailTracking(
            analytics.h(),
            analytics.g(),
            errorDetailBackend,
            httpRequestTracking,
            arrayOf(analytics.k()),
            licenseKeyProvider,
        )
        // This is the only add, so callers always get a one-element list.
        features += errorDetailTracking

        return features
    }
}
