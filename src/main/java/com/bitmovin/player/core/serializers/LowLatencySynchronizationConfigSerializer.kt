/*
 * Hand-written serializer for LowLatencySynchronizationConfig that mirrors the generated pattern:
 * a three-element descriptor, a bit mask recording which elements were decoded, and defaults for
 * the two optional thresholds. Decoding rejects input without playbackRate. Encoding leaves out
 * thresholds that equal their defaults unless the format requests defaults.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object LowLatencySynchronizationConfigSerializer : KSerializer<LowLatencySynchronizationConfig> {
    /**
     * Element indices 0, 1 and 2 are the indices used by deserialize and serialize, so reordering
     * these addElement calls changes which field each value goes to.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.live.LowLatencySynchronizationConfig",
        null,
        3,
    ).apply {
        addElement("playbackRateThreshold", isOptional = true)
        addElement("seekThreshold", isOptional = true)
        addElement("playbackRate", isOptional = false)
    }

    override fun deserialize(decoder: Decoder): LowLatencySynchronizationConfig {
        // These are placeholders only; the result takes each threshold from here only if its mask
        // bit is set.
        var playbackRateThreshold = 0.0
        var seekThreshold = 0.0
        var playbackRate = 0f
        // Bit mask of the elements that were present in the input
        var seen = 0
        val dec = decoder.beginStructure(descriptor)
        // In sequential mode all three elements are read in order, so every mask bit is set, 1|2|4
        // = 7.
        if (dec.decodeSequentially()) {
            playbackRateThreshold = dec.decodeDoubleElement(descriptor, 0)
            seekThreshold = dec.decodeDoubleElement(descriptor, 1)
            playbackRate = dec.decodeFloatElement(descriptor, 2)
            seen = 7
        } else {
            loop@ while (true) {
                when (val i = dec.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        playbackRateThreshold = dec.decodeDoubleElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        seekThreshold = dec.decodeDoubleElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        playbackRate = dec.decodeFloatElement(descriptor, 2)
                        seen = seen or 4
                    }
                    else -> throw SerializationException("An unknown field for index $i")
                }
            }
        }
        dec.endStructure(descriptor)
        // Only playbackRate, bit 4, is required; for example, input with just both thresholds
        // gives seen = 3 and throws.
        if ((seen and 4) != 4) {
            throwMissingFieldException(seen, 4, descriptor)
        }
        return LowLatencySynchronizationConfig(
            playbackRateThreshold = if ((seen and 1) == 0) 1.0 else playbackRateThreshold,
            seekThreshold = if ((seen and 2) == 0) 4.0 else seekThreshold,
            playbackRate = playbackRate,
        )
    }

    override fun serialize(encoder: Encoder, value: LowLatencySynchronizationConfig) {
        encoder.beginStructure(descriptor).run {
            // A threshold is written only if it differs from its default or the format asks for
            // defaults, so 1.0 here is normally omitted.
            if (shouldEncodeElementDefault(descriptor, 0) || value.playbackRateThreshold != 1.0) {
                encodeDoubleElement(descriptor, 0, value.playbackRateThreshold)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.seekThreshold != 4.0) {
                encodeDoubleElement(descriptor, 1, value.seekThreshold)
            }
            // playbackRate is always written because decoding requires it.
            encodeFloatElement(descriptor, 2, value.playbackRate)
            endStructure(descriptor)
        }
    }
}
