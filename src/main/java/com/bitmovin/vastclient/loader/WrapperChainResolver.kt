/*
 * Pulls results from a WrapperSource until one succeeds, reporting and skipping each failure. The
 * whole search for one ad is bounded by a single timeout.
 */
package com.bitmovin.vastclient.loader

import com.bitmovin.vastclient.internal.deficiency.VastError
import com.bitmovin.vastclient.timeout.runWithTimeout
import kotlin.time.Duration
import vast.model.VastWrapper
import response.AdResult
import response.VastResponseIterator
import vast.WrapperSource

class WrapperChainResolver(
    private val iterator: WrapperSource,
    private val trackError: suspend (error: VastError, wrappers: List<VastWrapper>) -> Unit,
    private val timeout: Duration,
) : VastResponseIterator {

    /**
     * Any unsuccessful result from the timed run is reported as a wrapper timeout with no
     * wrappers, and null is returned.
     */
    override suspend fun next(): AdResult? {
        val result = runWithTimeout(timeout) {
            resolveWrappers()
        }
        if (result.isSuccess) {
            return result.getOrNull()
        } else {
            trackError(VastError.WrapperErrorTimeout, emptyList())
            return null
        }
    }

    /**
     * A null from the source ends the search with null. For example, Failure, Failure, Success
     * gives two error reports and then the third result's tracker.
     */
    private tailrec suspend fun resolveWrappers(): AdResult? {
        return when (val result = iterator.next() ?: return null) {
            is VastResult.Success -> result.toTracker()
            is VastResult.Failure -> {
                trackError(result.error, result.flattenWrappers())
                resolveWrappers()
            }
        }
    }
}
