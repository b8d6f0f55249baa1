/*
 * Turns VAST results into tracker ad results, taking a replacement from a shared response iterator
 * for each failure, so the iterator moves forward once per failed result.
 */
package com.bitmovin.vastclient.loader

import tracking.AdResult
import tracking.VastResponseIterator

internal suspend fun List<VastResult>.collectTrackers(
    iterator: VastResponseIterator
): List<AdResult> {
    return allAdResults(iterator)
}

internal fun VastResult.Success.toTracker(): AdResult {
    return AdResult(this.ad, this.wrappers)
}

internal suspend fun List<AdResult>.collectFirst(iterator: VastResponseIterator): List<AdResult> {
    // A non-empty list is returned unchanged, and the iterator is not touched.
    if (isNotEmpty()) {
        return this
    }

    // With an empty list, at most one result is pulled from the iterator.
    val nextResult = iterator.next()
    return if (nextResult != null) {
        listOf(nextResult)
    } else {
        emptyList()
    }
}

// Each failed result is replaced by the next result of the iterator.
private suspend fun List<VastResult>.allAdResults(iterator: VastResponseIterator) =
    mapNotNull {
        // mapNotNull drops a failure when the iterator has no replacement left.
        when (it) {
            is VastResult.Success -> it.toTracker()
            is VastResult.Failure -> iterator.next()
        }
    }
