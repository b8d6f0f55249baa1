/*
 * Splits the buffer API into two paths. Target changes go to the limited API, and level reads go
 * to whichever source is active at call time, so reads follow source switches.
 */
package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.model.SourceProvider

internal class SourceBufferApi(
    private val sourceProvider: SourceProvider,
    private val limitedBufferApi: BufferApi,
) : BufferApi {

    override fun setTargetLevel(type: BufferType, seconds: Double) {
        limitedBufferApi.setTargetLevel(type, seconds)
    }

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return sourceProvider.getActiveSource().getLevel(type, media)
    }
}
