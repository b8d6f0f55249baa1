/*
 * Serializes LiveConfig as a four-element structure: a contextual lowLatencyConfig, a list of
 * contextual SynchronizationConfigEntry items, and two doubles. The nested types go through
 * ContextualSerializer, so their real serializers are looked up at runtime in the format's
 * serializers module. serialize skips each element that equals its default unless the format
 * requests defaults. deserialize starts from the same defaults, so omitted elements come back with
 * the same values. The default values are repeated in both methods and must be kept in step.
 */
@file:OptIn(ExperimentalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

internal object LiveConfigSerializer : KSerializer<LiveConfig> {

    /**
     * The element order here fixes indices 0 to 3, which both serialize and deserialize use.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.live.LiveConfig") {
        // With no fallback serializer, the contextual lookup throws if the module has no
        // serializer registered for LowLatencyConfig.
        element(
            "lowLatencyConfig",
            ContextualSerializer(LowLatencyConfig::class, null, emptyArray()).descriptor,
            isOptional = true,
        )
        element(
            "synchronization",
            ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())).descriptor,
            isOptional = true,
        )
        element<Double>("liveEdgeOffset", isOptional = true)
        element<Double>("minTimeShiftBufferDepth", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: LiveConfig) = encoder.encodeStructure(descriptor) {
        if (shouldEncodeElementDefault(descriptor, 0) || value.lowLatencyConfig != null) {
            encodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LowLatencyConfig::class, null, emptyArray()),
                value.lowLatencyConfig,
            )
        }
        // The comparison is by list content, so any empty list counts as the default and is
        // omitted.
        if (shouldEncodeElementDefault(descriptor, 1) ||
            value.synchronization != emptyList<SynchronizationConfigEntry>()
        ) {
            encodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())),
                value.synchronization,
            )
        }

        // The default is -1.0; for example, an offset of 5.0 compares non-zero and is written,
        // while -1.0 is skipped.
        if (shouldEncodeElementDefault(descriptor, 2) || value.liveEdgeOffset.compareTo(-1.0) != 0) {
            encodeDoubleElement(descriptor, 2, value.liveEdgeOffset)
        }
        // The default here is -40.0, the same value deserialize starts from.
        if (shouldEncodeElementDefault(descriptor, 3) || value.minTimeShiftBufferDepth.compareTo(-40.0) != 0) {
            encodeDoubleElement(descriptor, 3, value.minTimeShiftBufferDepth)
        }
    }

    override fun deserialize(decoder: Decoder): LiveConfig = decoder.decodeStructure(descriptor) {
        // Elements missing from the input keep these defaults
        var lowLatencyConfig: LowLatencyConfig? = null
        // This stays nullable while decoding and becomes an empty list through orEmpty when the
        // config is built, matching the default that serialize omits.
        var synchronization: List<SynchronizationConfigEntry>? = null
        var liveEdgeOffset = -1.0
        var minTimeShiftBufferDepth = -40.0

        // In sequential mode all four elements are read in descriptor order, so the defaults above
        // are always replaced.
        if (decodeSequentially()) {
            lowLatencyConfig = decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(LowLatencyConfig::class, null, emptyArray()),
                lowLatencyConfig,
            )
            // The current value is passed as the previous value, which lets a format merge into
            // it; here it is still null.
            synchronization = decodeSerializableElement(
                descriptor,
                1,
                ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())),
                synchronization,
            )
            liveEdgeOffset = decodeDoubleElement(descriptor, 2)
            minTimeShiftBufferDepth = decodeDoubleElement(descriptor, 3)
        } else {
            while (true) {
                // In index mode, missing indices keep their defaults, repeated ones overwrite, and
                // any other index throws UnknownFieldException.
                when (val x = decodeElementIndex(descriptor)) {
                    0 -> lowLatencyConfig = decodeNullableSerializableElement(
                        descriptor,
                        0,
                        ContextualSerializer(LowLatencyConfig::class, null, emptyArray()),
                        lowLatencyConfig,
                    )
                    1 -> synchronization = decodeSerializableElement(
                        descriptor,
                        1,
                        ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, emptyArray())),
                        synchronization,
                    )
                    2 -> liveEdgeOffset = decodeDoubleElement(descriptor, 2)
                    3 -> minTimeShiftBufferDepth = decodeDoubleElement(descriptor, 3)
                    CompositeDecoder.DECODE_DONE -> break
                    else -> throw UnknownFieldException(x)
                }
            }
        }

        LiveConfig(
            lowLatencyConfig = lowLatencyConfig,
            synchronization = synchronization.orEmpty(),
            liveEdgeOffset = liveEdgeOffset,
            minTimeShiftBufferDepth = minTimeShiftBufferDepth,
        )
    }
}
