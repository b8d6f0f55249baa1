/*
 * Holds one buffer's current and target level for a media type and buffer type; both levels start
 * at -1.0 until set.
 */
package com.bitmovin.player.model.buffer

import com.bitmovin.player.model.MediaType

class BufferLevel(var level: Double = -1.0, var targetLevel: Double = -1.0,
                  var media: MediaType,
                  var type: BufferType) {

    companion object {
        @JvmStatic
        fun createUnsetBufferLevel(media: MediaType, type: BufferType): BufferLevel {
            return BufferLevel(media = media, type = type)
        }
    }
}
