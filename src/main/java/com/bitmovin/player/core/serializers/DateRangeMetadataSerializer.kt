/*
 * Encode-only serializer for DateRangeMetadata. serialize copies each field of the metadata into a
 * DateRangeMetadataSurrogate and delegates to that surrogate's generated serializer. The
 * descriptor is borrowed from the same serializer, so the declared shape matches what is written.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DateRangeMetadataSerializer : KSerializer<DateRangeMetadata> {
    override val descriptor: SerialDescriptor = DateRangeMetadataSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): DateRangeMetadata {
        // Decoding always fails, so this serializer can only be used for output.
        throw NotImplementedError("Deserializing DateRangeMetadata not implemented")
    }

    override fun serialize(encoder: Encoder, value: DateRangeMetadata) {
        val surrogate = DateRangeMetadataSurrogate(
            id = value.id,
            classLabel = value.classLabel,
            startDate = value.startDate,
            duration = value.duration,
            plannedDuration = value.plannedDuration,
            endOnNext = value.endOnNext,
            clientAttributes = value.clientAttributes,
            type = value.type,
        )

        encoder.encodeSerializableValue(DateRangeMetadataSurrogate.serializer(), surrogate)
    }
}
