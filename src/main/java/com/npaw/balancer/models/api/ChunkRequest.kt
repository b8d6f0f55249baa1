package com.npaw.balancer.models.api

import okhttp3.Request

/**
 * Represents a chunk request with a timestamp.
 *
 * Properties:
 * - [request]: The actual network request.
 * - [timestamp]: The time when this chunk request was created.
 */
data class ChunkRequest(
    val request: Request
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it, and a copy gets a
     * new time.
     */
    val timestamp: Long = System.currentTimeMillis()
}
