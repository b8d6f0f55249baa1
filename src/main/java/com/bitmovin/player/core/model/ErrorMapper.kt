/*
 * Maps media3 playback failures to the player's source and player error codes and gathers
 * diagnostic data about them. Each internal function hands its work to one private function. The
 * two code mappers group PlaybackException error codes, and any code they do not list becomes
 * General. The other functions build an ordered details map, walk a decoder's chain of fallback
 * failures, and find the source id of the period that failed.
 */
package com.bitmovin.player.core.model

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.core.exoplayer.getSourceIdForPeriod

/**
 * A null codecInfo or format does not fail the call; the related entries are just null.
 */
internal fun getErrorDetails(
    exception: Exception,
    diagnosticInfo: String?,
    codecInfo: MediaCodecInfo?,
    format: Format?,
): LinkedHashMap<String, Any?> {
    return buildErrorDetails(exception, diagnosticInfo, codecInfo, format)
}

internal fun toSourceErrorCode(e: PlaybackException): SourceErrorCode {
    return mapSourceErrorCode(e)
}

internal fun toPlayerErrorCode(e: PlaybackException): PlayerErrorCode {
    return mapPlayerErrorCode(e)
}

internal fun getFallbackDecoders(e: MediaCodecRenderer.DecoderInitializationException): List<MediaCodecRenderer.DecoderInitializationException> {
    return collectFallbackDecoders(e)
}

internal fun getPeriodIdentifier(e: ExoPlaybackException, timeline: Timeline): String? {
    return resolvePeriodIdentifier(e, timeline)
}

/**
 * A linked map keeps the keys in the order they are written here. "type" is "video" only when
 * MimeTypes.isVideo accepts the codec's MIME type, so a missing codec is reported as "audio". The
 * stack trace has only this exception's own frames, one per line, without any cause.
 */
private fun buildErrorDetails(
    exception: Exception,
    diagnosticInfo: String?,
    codecInfo: MediaCodecInfo?,
    format: Format?,
): LinkedHashMap<String, Any?> =
    linkedMapOf(
        "error" to exception.message,
        "diagnostic_info" to diagnosticInfo,
        "codec_name" to codecInfo?.name,
        "type" to (if (MimeTypes.isVideo(codecInfo?.mimeType)) "video" else "audio"),
        "secure" to codecInfo?.secure,
        "tunneling" to codecInfo?.tunneling,
        "software" to codecInfo?.softwareOnly,
        "hardware" to codecInfo?.hardwareAccelerated,
        "vendor" to codecInfo?.vendor,
        "quality" to
            linkedMapOf(
                "name" to format?.codecs,
                "bitrate" to format?.bitrate,
                "peak_bitrate" to format?.peakBitrate,
                "mimeType" to format?.containerMimeType,
            ),
        "capabilities" to codecInfo?.capabilities?.toString(),
        "stack_trace" to
            exception.stackTrace
                .joinToString(separator = "\n"),
    )

/**
 * For example, ERROR_CODE_IO_BAD_HTTP_STATUS becomes HttpStatusCode. Malformed or unsupported
 * containers and manifests map to General on purpose, the same as any code not listed, such as
 * decoder errors.
 */
private fun mapSourceErrorCode(e: PlaybackException): SourceErrorCode {
    return when (e.errorCode) {
        PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
        PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
        PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
        PlaybackException.ERROR_CODE_IO_NO_PERMISSION,
        PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE,
        -> SourceErrorCode.Io
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> SourceErrorCode.ConnectionFailed
        PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> SourceErrorCode.ConnectionTimeout
        PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> SourceErrorCode.HttpStatusCode
        PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> SourceErrorCode.ClearTextConnection
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
        PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
        PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED,
        -> SourceErrorCode.General
        PlaybackException.ERROR_CODE_DRM_UNSPECIFIED,
        PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR,
        PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION,
        PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR,
        -> SourceErrorCode.DrmGeneral
        PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> SourceErrorCode.DrmUnsupported
        PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED,
        PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED,
        -> SourceErrorCode.DrmRequestFailed
        // A revoked device and an expired license are both reported as an expired key.
        PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED,
        PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED,
        -> SourceErrorCode.DrmKeyExpired
        else -> SourceErrorCode.General
    }
}

/**
 * Several decoder and audio codes share a result: resources reclaimed counts as DecodingFailed,
 * and audio track init or write failures count as DecoderGeneral, like a failed decoder query.
 * Network and DRM codes fall to General here.
 */
private fun mapPlayerErrorCode(e: PlaybackException): PlayerErrorCode {
    return when (e.errorCode) {
        PlaybackException.ERROR_CODE_TIMEOUT -> PlayerErrorCode.Timeout
        PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> PlayerErrorCode.DecoderInitialization
        PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> PlayerErrorCode.DecoderGeneral
        PlaybackException.ERROR_CODE_DECODING_FAILED -> PlayerErrorCode.DecodingFailed
        PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> PlayerErrorCode.DecodingExceedsCapabilities
        PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> PlayerErrorCode.DecodingUnsupported
        PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED -> PlayerErrorCode.DecodingFailed
        PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED,
        PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED,
        -> PlayerErrorCode.DecoderGeneral
        else -> PlayerErrorCode.General
    }
}

/**
 * If the fallback is null, the list is empty; for e with fallback f1 and f1 with fallback f2, the
 * result is [f1, f2].
 */
private fun collectFallbackDecoders(e: MediaCodecRenderer.DecoderInitializationException): List<MediaCodecRenderer.DecoderInitializationException> {
    // Walks the chain of fallback exceptions, not including the given exception itself
    return generateSequence(e.fallbackDecoderInitializationException) { it.fallbackDecoderInitializationException }
        .toList()
}

/**
 * Returns null when the exception has no media period id; otherwise it returns what
 * getSourceIdForPeriod gives for that period in the timeline.
 */
private fun resolvePeriodIdentifier(
    e: ExoPlaybackException,
    timeline: Timeline,
): String? =
    e
        .mediaPeriodId
        ?.let {
            getSourceIdForPeriod(timeline, it)
        }
