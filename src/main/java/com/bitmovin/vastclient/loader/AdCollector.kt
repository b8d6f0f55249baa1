/*
 * Collects results from a wrapper source into a list and gathers the errors recorded on a failed
 * result's wrapper chain.
 */
package com.bitmovin.vastclient.loader

import com.bitmovin.vastclient.internal.deficiency.VastError
import vast.WrapperSource

internal suspend fun WrapperSource.collectAds(): List<VastResult> =
    buildList {
        while (true) {
            // A null from next() ends the loop, and every non-null result is kept in call order.
            val vastResult = next() ?: break
            add(vastResult)
        }
    }

internal fun VastResult.Failure.flattenWrappers(): List<VastError> {
    // The failing wrapper comes after the earlier chain, so its errors are listed last.
    return (this.wrappers + this.wrapper).flatMap {
        it.errors
    }
}
