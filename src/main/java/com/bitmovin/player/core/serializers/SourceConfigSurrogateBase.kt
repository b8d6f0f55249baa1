/*
 * A serializable sealed base that turns constructor arguments into the serialized shape of a
 * source config. The URL, type, poster and options arguments are Transient, so they are never
 * encoded; init copies them into the serialized properties. At most one of dash, hls, smooth or
 * progressive gets the URL, chosen by type, and options collects poster persistence and the start
 * offset settings. Private setters leave init as the only place these properties are written.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogateBase")
internal sealed class SourceConfigSurrogateBase(
    @Transient private val url: String? = null,
    @Transient private val type: SourceType? = null,
    @Transient private val posterString: String? = null,
    @Transient private val isPersistentPoster: Boolean = false,
    @Transient private val sourceOptions: SourceOptions? = null,
) {
    /**
     * NEVER keeps each URL property out of the output while it holds its null default, even when
     * the format encodes defaults.
     */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var dash: String? = null
        private set

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var hls: String? = null
        private set

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var smooth: String? = null
        private set

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var progressive: String? = null
        private set

    /**
     * options is omitted whenever it equals a fresh SourceOptionsContainer, by that class's
     * equality.
     */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var options: SourceOptionsContainer = SourceOptionsContainer()
        private set

    /**
     * This init must stay below the property declarations: if it ran earlier, their initializers
     * would reset the values it assigns.
     */
    init {
        // Only the property matching the source type receives the URL
        when (type) {
            SourceType.Progressive -> progressive = url
            SourceType.Smooth -> smooth = url
            SourceType.Hls -> hls = url
            SourceType.Dash -> dash = url
            else -> {}
        }

        // The persistence flag is set only when a poster string exists; the string itself is used
        // only for this null check.
        posterString?.let { options.setPersistentPoster(isPersistentPoster) }
        sourceOptions?.let {
            options.setStartOffset(sourceOptions.startOffset)
            options.setStartOffsetTimelineReference(sourceOptions.startOffsetTimelineReference)
        }
    }
}
