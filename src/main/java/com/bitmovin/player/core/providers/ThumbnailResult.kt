/*
 * Outcome of a thumbnail lookup: a nullable thumbnail, or a failure message.
 */
package com.bitmovin.player.core.providers

import com.bitmovin.player.api.media.thumbnail.Thumbnail

sealed class ThumbnailResult {
    data class Success(val thumbnail: Thumbnail?) : ThumbnailResult()
    data class Failure(val message: String) : ThumbnailResult()
}
