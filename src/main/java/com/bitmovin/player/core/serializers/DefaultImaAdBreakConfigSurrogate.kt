/*
 * Provides a serializable data class implementing ImaAdBreakConfig that gives ad break configs a
 * fixed wire shape.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.ima.ImaAdBreakConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the type name written to the output, and each AdTag, the fallback tags
 * included, is encoded through a contextual serializer.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultImaAdBreakConfigSurrogate")
internal data class DefaultImaAdBreakConfigSurrogate(
    override val replaceContentDuration: Double?,
    override val id: String,
    override val fallbackTags: Array<@Contextual AdTag>,
    override val position: String,
    override val skippableAfter: Double?,
    override val tag: @Contextual AdTag,
) : ImaAdBreakConfig
