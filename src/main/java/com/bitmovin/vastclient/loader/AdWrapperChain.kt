/*
 * Hands out resolved ads one at a time from a queue that starts as the given ads sorted by
 * sequence. Each next() call pops the front entry: an inline ad becomes a success, a resolver
 * failure becomes a failure, and a resolved wrapper's children are pushed onto the front. Pushing
 * to the front means a wrapper's children are walked depth-first, before any later siblings.
 */
package com.bitmovin.vastclient.loader

import result.Failure
import result.Success
import vast.AdChain
import vast.WrapperResolver
import vast.WrapperSource
import vast.model.InLine
import vast.model.VastAd
import vast.model.VastWrapper

internal class AdWrapperChain(
    ads: List<VastAd>,
    private val maxDepth: Int = 5,
    private val resolver: WrapperResolver
) : WrapperSource {

    private val entries = ads
        .sortedWith(AdSortComparator())
        .map { AdChain(ad = it) }
        .toMutableList()

    private suspend fun resolveWrapper(wrapper: VastWrapper, ancestors: List<VastWrapper>): VastResult? {
        return when (val result = resolver.resolve(wrapper, maxDepth, ancestors)) {
            is Failure -> VastResult.Failure(
                error = result.error,
                wrapper = wrapper,
                ancestors = ancestors
            )
            is Success -> {
                val (sequenced, nonSequenced) = result.value.partition { it.sequence != null }

                // Prefer the sequenced ads; otherwise fall back to the first unsequenced one.
                val toAdd = sequenced.sortedWith(AdFilterComparator()).ifEmpty {
                    nonSequenced.take(1)
                }

                // Index 0 puts the children ahead of the remaining entries, and each child's
                // ancestors gain this wrapper, so [] becomes [w1].
                entries.addAll(0, toAdd.map { AdChain(ad = it, ancestors = ancestors + wrapper) })
                // Null tells next() to keep looping, since the added children have not been
                // resolved yet.
                null
            }
        }
    }

    private suspend fun resolveEntry(entry: AdChain): VastResult? {
        return when (val ad = entry.ad) {
            is InLine -> VastResult.Success(inLine = ad, ancestors = entry.ancestors)
            is VastWrapper -> resolveWrapper(wrapper = ad, ancestors = entry.ancestors)
        }
    }

    override suspend fun next(): VastResult? {
        while (true) {
            // An empty queue ends the chain with null.
            val entry = entries.removeFirstOrNull() ?: return null
            val result = resolveEntry(entry)
            if (result != null) {
                return result
            }
        }
    }
}
