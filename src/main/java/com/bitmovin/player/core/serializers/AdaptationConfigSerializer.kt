// The generated-serializer helpers of kotlinx.serialization are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.media.AdaptationConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Converts AdaptationConfig to and from any kotlinx.serialization format one element at a time.
 * When decoding, each absent element gets a default. When encoding, an element equal to that
 * default is left out.
 */
object AdaptationConfigSerializer :
    KSerializer<AdaptationConfig>
{
    /**
     * The names and their order here set element indices 0 to 4, which deserialize and serialize
     * both use. Inserting or reordering an element shifts every later index. The count 5 must
     * match the number of addElement calls.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.media.AdaptationConfig", null, 5)
            .apply {
                // The true flag marks each element optional, so the decoder accepts input that
                // omits it, and deserialize fills in the default afterwards.
                addElement("initialBandwidthEstimateOverride", true)
                addElement("maxSelectableVideoBitrate", true)
                addElement("allowRebuffering", true)
                addElement("preload", true)
                addElement("qualityStabilityBalance", true)
            }

    /**
     * The decoded locals start at placeholder values. Only the bits in seenElements decide whether
     * a decoded value or the default reaches the constructor.
     */
    override fun deserialize(decoder: Decoder): AdaptationConfig {
        // Bit n is set once element n has been decoded.
        var seenElements = 0
        var decodedInitialBandwidthEstimateOverride: Long? = null
        var decodedMaxSelectableVideoBitrate = 0
        var decodedAllowRebuffering = false
        var decodedPreload = false
        var decodedQualityStabilityBalance = 0.0f
        val beginStructure = decoder.beginStructure(descriptor)

        // A format that returns true supplies all five elements in descriptor order, so each index
        // is read directly without asking the decoder for it.
        if (beginStructure.decodeSequentially()) {
            decodedInitialBandwidthEstimateOverride = beginStructure.decodeNullableSerializableElement(descriptor, 0, LongSerializer, decodedInitialBandwidthEstimateOverride)
            decodedMaxSelectableVideoBitrate = beginStructure.decodeIntElement(descriptor, 1)
            decodedAllowRebuffering = beginStructure.decodeBooleanElement(descriptor, 2)
            decodedPreload = beginStructure.decodeBooleanElement(descriptor, 3)
            decodedQualityStabilityBalance = beginStructure.decodeFloatElement(descriptor, 4)
            // 0x1f sets bits 0 to 4, so every element counts as present and no default is applied.
            seenElements = seenElements or 0x1f
        }
        else {
            var shouldContinue = true
            while (shouldContinue) {
                // Returns the index of the next element found in the input, in any order, or -1
                // once the structure has no more elements.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> shouldContinue = false
                    0 -> {
                        // Decodes either a Long or an explicit null. Bit 0 is set in both cases,
                        // and an omitted key also ends as null, so the two cannot be told apart
                        // afterwards.
                        decodedInitialBandwidthEstimateOverride = beginStructure.decodeNullableSerializableElement(descriptor, 0, LongSerializer, decodedInitialBandwidthEstimateOverride)
                        seenElements = seenElements or 0x01
                    }
                    1 -> {
                        decodedMaxSelectableVideoBitrate = beginStructure.decodeIntElement(descriptor, 1)
                        seenElements = seenElements or 0x02
                    }
                    2 -> {
                        decodedAllowRebuffering = beginStructure.decodeBooleanElement(descriptor, 2)
                        seenElements = seenElements or 0x04
                    }
                    3 -> {
                        decodedPreload = beginStructure.decodeBooleanElement(descriptor, 3)
                        seenElements = seenElements or 0x08
                    }
                    4 -> {
                        decodedQualityStabilityBalance = beginStructure.decodeFloatElement(descriptor, 4)
                        seenElements = seenElements or 0x10
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // Closes the structure opened by beginStructure. The defaults below need no further input.
        beginStructure.endStructure(descriptor)
        // `and` binds tighter than ==. Example: input holding only preload and
        // qualityStabilityBalance leaves seenElements at 0x18. 0x18 and 0x01 is 0, so this is
        // null, while the preload and balance checks keep their decoded values.
        val initialBandwidthEstimateOverride = if (seenElements and 0x01 == 0x00) null
        else decodedInitialBandwidthEstimateOverride
        val maxSelectableVideoBitrate = if (seenElements and 0x02 == 0x00)
            AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE else decodedMaxSelectableVideoBitrate
        // An absent allowRebuffering defaults to true. Serialize mirrors this by writing the
        // element only when it is false.
        val allowRebuffering = if (seenElements and 0x04 == 0x00) true
        else decodedAllowRebuffering
        val preload = if (seenElements and 0x08 == 0x00) AdaptationConfig.DEFAULT_PRELOAD
        else decodedPreload
        // This 0.5f must equal the value serialize compares against, or a value left out on
        // encoding would decode differently.
        val qualityStabilityBalance = if (seenElements and 0x10 == 0x00) 0.5f
        else decodedQualityStabilityBalance

        return AdaptationConfig(initialBandwidthEstimateOverride, maxSelectableVideoBitrate, allowRebuffering, preload, qualityStabilityBalance)
    }

    /**
     * Writes each element only when the format asks for defaults (shouldEncodeElementDefault) or
     * the value differs from the default that deserialize substitutes. An omitted element
     * therefore decodes back to the same value.
     */
    override fun serialize(encoder: Encoder, value: AdaptationConfig) {
        val beginStructure = encoder.beginStructure(descriptor)
        // A null override is skipped unless defaults are encoded, in which case an explicit null
        // is written.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) ||
            value.initialBandwidthEstimateOverride != null) {
            beginStructure.encodeNullableSerializableElement(
                descriptor,
                0,
                LongSerializer,
                value.initialBandwidthEstimateOverride,
            )
        }

        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) ||
            value.maxSelectableVideoBitrate != AdaptationConfig.DEFAULT_MAX_SELECTABLE_VIDEO_BITRATE) {
            beginStructure.encodeIntElement(descriptor, 1, value.maxSelectableVideoBitrate)
        }

        // Reads the property isRebufferingAllowed, while the descriptor names this element
        // allowRebuffering.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) ||
            !value.isRebufferingAllowed) {
            beginStructure.encodeBooleanElement(descriptor, 2, value.isRebufferingAllowed)
        }

        if (beginStructure.shouldEncodeElementDefault(descriptor, 3) ||
            value.preload != AdaptationConfig.DEFAULT_PRELOAD) {
            beginStructure.encodeBooleanElement(descriptor, 3, value.preload)
        }

        // The float comparison is exact, so any value other than exactly 0.5f, such as 0.5000001f,
        // is written.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 4) ||
            value.qualityStabilityBalance != 0.5f) {
            beginStructure.encodeFloatElement(descriptor, 4, value.qualityStabilityBalance)
        }

        beginStructure.endStructure(descriptor)
    }
}
