/*
 * Serializes OfflineContent through V2OfflineContentSurrogate. It copies sourceConfig, rootFolder
 * and contentID into the surrogate when encoding and rebuilds the content with
 * OfflineContent.create when decoding.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.offline.OfflineContent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object OfflineContentSerializer : KSerializer<OfflineContent> {
    /**
     * Reuses the surrogate's descriptor so formats see the same shape that the surrogate
     * serializer writes and reads.
     */
    override val descriptor: SerialDescriptor = V2OfflineContentSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: OfflineContent) {
        val v2OfflineContentSurrogate =
            V2OfflineContentSurrogate(value.sourceConfig, value.rootFolder, value.contentID)
        v2OfflineContentSurrogate.let { encoder.encodeSerializableValue(V2OfflineContentSurrogate.serializer(), it) }
    }

    override fun deserialize(decoder: Decoder): OfflineContent {
        // OfflineContent.create takes rootFolder, contentID and sourceConfig, which is a different
        // argument order from the surrogate constructor used in serialize.
        return V2OfflineContentSurrogate.serializer().let { deserializer ->
            decoder.decodeSerializableValue(deserializer).let { surrogate ->
                OfflineContent.create(surrogate.rootFolder, surrogate.contentID, surrogate.sourceConfig)
            }
        }
    }

}
