/*
 * Forwards every Allocator call to a replaceable target.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.exoplayer.upstream.Allocation
import androidx.media3.exoplayer.upstream.Allocator

/**
 * An [Allocator] that delegates to wrapped [Allocator] implementation.
 */
internal class DelegatingAllocator : Allocator {
    /**
     * Must be set before any call, or the first call throws UninitializedPropertyAccessException.
     */
    lateinit var allocator: Allocator

    override fun getIndividualAllocationLength(): Int {
        return allocator.individualAllocationLength
    }

    override fun getTotalBytesAllocated(): Int {
        return allocator.totalBytesAllocated
    }

    override fun trim() {
        allocator.trim()
    }

    override fun allocate(): Allocation {
        return allocator.allocate()
    }

    override fun release(allocation: Allocation) {
        allocator.release(allocation)
    }

    override fun release(allocationNode: Allocator.AllocationNode) {
        allocator.release(allocationNode)
    }
}
