package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This serial name is fixed separately from the package; renaming it changes the serial name
 * recorded in the descriptor.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.MetadataSurrogate")
internal data class MetadataSurrogate(
    // '@Polymorphic' serializes each entry through its runtime implementation of 'Metadata.Entry'
    val entries: List<@Polymorphic Metadata.Entry>,
    val startTime: kotlin.Double,
)
