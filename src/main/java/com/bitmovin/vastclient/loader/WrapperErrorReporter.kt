/*
 * Reports one VAST error to every base error URL, then to the given URLs, with one trackError call
 * per URL in that order. Duplicate URLs are tracked twice.
 */
package com.bitmovin.vastclient.loader

import com.bitmovin.vastclient.internal.deficiency.VastError
import tracking.VastTracker
import tracking.trackError

internal class WrapperErrorReporter(
    private val vastTracker: VastTracker,
    private val baseErrorUrls: List<String>
) {

    suspend fun reportError(error: VastError, errorUrls: List<String>) {
        (baseErrorUrls + errorUrls).forEach { unresolvedUrl ->
            vastTracker.trackError(unresolvedUrl, error)
        }
    }
}
