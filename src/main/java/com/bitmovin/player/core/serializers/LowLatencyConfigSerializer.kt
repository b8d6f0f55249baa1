// The generated-serializer helpers of kotlinx.serialization are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Converts LowLatencyConfig. Its two synchronization configs are handled by whatever serializer
 * the format's serializers module provides for LowLatencySynchronizationConfig.
 */
object LowLatencyConfigSerializer :
    KSerializer<LowLatencyConfig>
{
    /**
     * All three elements are optional, and their indices 0 to 2 come from this order.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LowLatencyConfig", null, 3)
            .apply {
                addElement("targetLatency", true)
                addElement("catchupConfig", true)
                addElement("fallbackConfig", true)
            }

    override fun deserialize(decoder: Decoder): LowLatencyConfig {
        // Bit n is set once element n has been decoded.
        var seenElements = 0
        // 0.0 is only a placeholder. An absent targetLatency becomes 5.0 after decoding.
        var decodedTargetLatency = 0.0
        var decodedCatchupConfig: LowLatencySynchronizationConfig? = null
        var decodedFallbackConfig: LowLatencySynchronizationConfig? = null
        val beginStructure = decoder.beginStructure(descriptor)

        if (beginStructure.decodeSequentially()) {
            decodedTargetLatency = beginStructure.decodeDoubleElement(descriptor, 0)
            // ContextualSerializer looks up the serializer for LowLatencySynchronizationConfig in
            // the decoder's serializers module at runtime. With a null fallback, decoding fails if
            // the module registers none.
            decodedCatchupConfig = beginStructure.decodeSerializableElement(descriptor, 1, ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()), decodedCatchupConfig)
            decodedFallbackConfig = beginStructure.decodeSerializableElement(descriptor, 2, ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()), decodedFallbackConfig)
            // 0x07 marks all three elements as present.
            seenElements = seenElements or 0x07
        }
        else {
            var shouldContinue = true
            while (shouldContinue) {
                // -1 ends the loop, and any index above 2 throws UnknownFieldException.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> shouldContinue = false
                    0 -> {
                        decodedTargetLatency = beginStructure.decodeDoubleElement(descriptor, 0)
                        seenElements = seenElements or 0x01
                    }
                    1 -> {
                        decodedCatchupConfig = beginStructure.decodeSerializableElement(descriptor, 1, ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()), decodedCatchupConfig)
                        seenElements = seenElements or 0x02
                    }
                    2 -> {
                        decodedFallbackConfig = beginStructure.decodeSerializableElement(descriptor, 2, ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()), decodedFallbackConfig)
                        seenElements = seenElements or 0x04
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }

        beginStructure.endStructure(descriptor)
        // Example: input with only catchupConfig sets seenElements to 0x02. targetLatency becomes
        // 5.0, catchupConfig keeps its decoded value, and fallbackConfig becomes a config with
        // playbackRate 0.95f.
        val targetLatency = if (seenElements and 0x01 == 0x00) 5.0
        else decodedTargetLatency
        val catchupConfig = if (seenElements and 0x02 == 0x00) LowLatencySynchronizationConfig(playbackRate = 1.2f)
        else decodedCatchupConfig
        val fallbackConfig = if (seenElements and 0x04 == 0x00) LowLatencySynchronizationConfig(playbackRate = 0.95f)
        else decodedFallbackConfig

        // Both configs hold a value by this point, either decoded or built as a default just
        // above.
        return LowLatencyConfig(targetLatency, catchupConfig!!, fallbackConfig!!)
    }

    /**
     * Skips each element that matches the default deserialize would fill in, unless the format
     * asks for defaults. The literals 5.0, 1.2f and 0.95f must stay in step with those in
     * deserialize.
     */
    override fun serialize(encoder: Encoder, value: LowLatencyConfig) {
        val beginStructure = encoder.beginStructure(descriptor)
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) ||
            value.targetLatency != 5.0) {
            beginStructure.encodeDoubleElement(descriptor, 0, value.targetLatency)
        }

        // != calls equals against a newly built default config, so the element is skipped only
        // when LowLatencySynchronizationConfig's equals reports the two as equal.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) ||
            value.catchupConfig != LowLatencySynchronizationConfig(playbackRate = 1.2f)) {
            // Uses the same contextual lookup as decoding, so encoding and decoding need the same
            // module registration.
            beginStructure.encodeSerializableElement(descriptor, 1, ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()), value.catchupConfig)
        }

        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) ||
            value.fallbackConfig != LowLatencySynchronizationConfig(playbackRate = 0.95f)) {
            beginStructure.encodeSerializableElement(descriptor, 2, ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf()), value.fallbackConfig)
        }

        beginStructure.endStructure(descriptor)
    }
}
