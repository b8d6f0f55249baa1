/*
 * Models one thumbnail load outcome: the loaded bytes, or a warning describing the failure.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.event.SourceEvent

internal sealed class ThumbnailLoaderResult {
    data class Success(val data: ByteArray) : ThumbnailLoaderResult() {
        /**
         * Compares array contents rather than references, so two results holding identical bytes
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Success

            return data.contentEquals(other.data)
        }

        override fun hashCode(): Int {
            return data.contentHashCode()
        }
    }
    data class Failure(val warning: SourceEvent.Warning) : ThumbnailLoaderResult()
}
