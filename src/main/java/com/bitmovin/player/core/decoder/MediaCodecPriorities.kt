/*
 * Lets a DecoderPriorityProvider reorder the Media3 decoder candidates for one media type. The
 * lambda from decoderPriorityFunction captures the secure flag and builds a DecoderContext on each
 * call. overrideDecoderPriorities then turns each Media3 MediaCodecInfo into the API form with
 * name and softwareOnly, and asks the provider for a new order. It maps that answer back onto the
 * original Media3 objects by name.
 */
package com.bitmovin.player.core.decoder

import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.player.api.decoder.DecoderPriorityProvider
import com.bitmovin.player.api.media.MediaType

internal fun overrideDecoderPriorities(
    decoderPriorityProvider: DecoderPriorityProvider,
    decoderContext: DecoderPriorityProvider.DecoderContext,
    availableCodecInfos: List<MediaCodecInfo>,
): List<MediaCodecInfo> {
    return mapDecoderPriorities(decoderPriorityProvider, decoderContext, availableCodecInfos)
}

private fun mapDecoderPriorities(
    decoderPriorityProvider: DecoderPriorityProvider,
    decoderContext: DecoderPriorityProvider.DecoderContext,
    availableCodecInfos: List<MediaCodecInfo>,
): List<MediaCodecInfo> {
    val availableMediaCodecInfos = availableCodecInfos.map {
        toBitmovinMediaCodecInfo(it)
    }

    val newPriorities = decoderPriorityProvider
        .overrideDecodersPriority(decoderContext, availableMediaCodecInfos)

    // The result follows the provider's order and length. Example: available [a, b] and provider
    // returns [b, a] gives [b-info, a-info]. A returned [c] throws. When names repeat, firstOrNull
    // always picks the first match.
    return newPriorities.map { mediaCodec ->
        val matchedCodec = availableCodecInfos
            .firstOrNull { androidMediaCodec -> mediaCodec.name == androidMediaCodec.name }
            ?: throw IllegalArgumentException("Unknown codec ${mediaCodec.name}")

        matchedCodec
    }
}

/**
 * isSecure is fixed when the lambda is created, so secure and non-secure playback each need their
 * own function.
 */
internal fun DecoderPriorityProvider.decoderPriorityFunction(
    isSecure: Boolean,
): (MediaType, List<MediaCodecInfo>) -> List<MediaCodecInfo> {
    return { mediaType, availableCodecInfos ->
        overrideDecoderPriorities(
            this,
            DecoderPriorityProvider.DecoderContext(mediaType, isSecure),
            availableCodecInfos,
        )
    }
}

private fun toBitmovinMediaCodecInfo(
    info: MediaCodecInfo,
): com.bitmovin.player.api.decoder.MediaCodecInfo {
    val name = info.name
    // Only these two fields reach the provider. The name is also the key used to map its answer
    // back.
    val softwareOnly = info.softwareOnly
    return com.bitmovin.player.api.decoder.MediaCodecInfo(name, softwareOnly)
}
