/*
 * Hand-written kotlinx.serialization serializer for VrConfig with six optional elements: content
 * type, stereo flag, start position, viewing-direction change interval and threshold, and viewing
 * window. Decoding tracks which elements were present in a bitmask and substitutes a default for
 * each missing one. Encoding leaves out any element equal to that same default unless the format
 * requests defaults. The default table in deserialize and the comparisons in serialize must
 * therefore stay in step element by element; otherwise an omitted value would come back as a
 * different one.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object VrConfigSerializer : KSerializer<VrConfig> {

    /**
     * Element order fixes the indices used in both directions, from contentType at 0 to
     * viewingWindow at 5, and each element's mask bit is 1 shl index. Every element is flagged
     * optional, so absent keys are allowed.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.vr.VrConfig", null, 6).apply {
            addElement("contentType", true)
            addElement("stereo", true)
            addElement("startPosition", true)
            addElement("viewingDirectionChangeEventInterval", true)
            addElement("viewingDirectionChangeThreshold", true)
            addElement("viewingWindow", true)
        }

    override fun deserialize(decoder: Decoder): VrConfig {
        // Each bit records that the element with that index was read; missing elements fall back to defaults
        var generatedSerializableMask = 0
        // These starting values are placeholders only; the constructor call below takes the
        // default or the decoded value according to the mask.
        var contentType: VrContentType? = null
        var isStereo = false
        var startPosition = 0.0
        var viewingDirectionChangeEventInterval = 0.0
        var viewingDirectionChangeThreshold = 0.0
        var viewingWindow: VrViewingWindowConfig? = null
        val cached = descriptor
        val composite = decoder.beginStructure(cached)
        // Sequential formats supply all six elements in order, so each one is read and the mask
        // becomes 63, with all six bits set.
        if (composite.decodeSequentially()) {
            contentType = composite.decodeNullableSerializableElement(
                cached,
                0,
                VrContentType.serializer(),
                null
            )
            isStereo = composite.decodeBooleanElement(cached, 1)
            startPosition = composite.decodeDoubleElement(cached, 2)
            viewingDirectionChangeEventInterval = composite.decodeDoubleElement(cached, 3)
            viewingDirectionChangeThreshold = composite.decodeDoubleElement(cached, 4)
            viewingWindow = composite.decodeSerializableElement(
                cached,
                5,
                ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                null
            )
            generatedSerializableMask = 63
        } else {
            var decoding = true
            while (decoding) {
                // Indices arrive in any order until -1, and each case stores its value and sets
                // its bit. Reading only stereo and viewingWindow gives mask 2 or 32 = 34. An
                // unrecognized index aborts with SerializationException.
                val index = composite.decodeElementIndex(cached)
                when (index) {
                    -1 -> decoding = false
                    0 -> {
                        contentType = composite.decodeNullableSerializableElement(
                            cached,
                            0,
                            VrContentType.serializer(),
                            contentType
                        )
                        generatedSerializableMask =
                            generatedSerializableMask or 1
                    }

                    1 -> {
                        isStereo = composite.decodeBooleanElement(cached, 1)
                        generatedSerializableMask =
                            generatedSerializableMask or 2
                    }

                    2 -> {
                        startPosition = composite.decodeDoubleElement(cached, 2)
                        generatedSerializableMask =
                            generatedSerializableMask or 4
                    }

                    3 -> {
                        viewingDirectionChangeEventInterval = composite.decodeDoubleElement(cached, 3)
                        generatedSerializableMask =
                            generatedSerializableMask or 8
                    }

                    4 -> {
                        viewingDirectionChangeThreshold = composite.decodeDoubleElement(cached, 4)
                        generatedSerializableMask =
                            generatedSerializableMask or 16
                    }

                    5 -> {
                        viewingWindow = composite.decodeSerializableElement(
                            cached,
                            5,
                            ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                            viewingWindow
                        )
                        generatedSerializableMask =
                            generatedSerializableMask or 32
                    }

                    else -> throw SerializationException("An unknown field for index $index")
                }
            }
        }
        composite.endStructure(cached)
        // Missing elements take these defaults: content type None, stereo false, start position
        // 0.0, interval 0.25, threshold 5.0 and a new VrViewingWindowConfig(). With mask 34, only
        // isStereo and viewingWindow come from the input.
        return VrConfig(
            if ((generatedSerializableMask and 1 == 0)) {
                VrContentType.None
            } else {
                contentType
            },
            if ((generatedSerializableMask and 2 == 0)) {
                false
            } else {
                isStereo
            },
            if ((generatedSerializableMask and 4 == 0)) {
                0.0
            } else {
                startPosition
            },
            if ((generatedSerializableMask and 8 == 0)) {
                0.25
            } else {
                viewingDirectionChangeEventInterval
            },
            if ((generatedSerializableMask and 16 == 0)) {
                5.0
            } else {
                viewingDirectionChangeThreshold
            },
            if ((generatedSerializableMask and 32 == 0)) {
                VrViewingWindowConfig()
            } else {
                // The !! narrows the nullable local and throws NullPointerException if the value
                // is null.
                viewingWindow!!
            },
        )
    }

    // Elements that still hold their default value are only written when the format asks for defaults
    override fun serialize(encoder: Encoder, value: VrConfig) {
        val cached = descriptor
        val composite = encoder.beginStructure(cached)
        if (composite.shouldEncodeElementDefault(cached, 0) ||
            value.vrContentType != VrContentType.None
        ) {
            composite.encodeNullableSerializableElement(
                cached,
                0,
                VrContentType.serializer(),
                value.vrContentType
            )
        }
        if (composite.shouldEncodeElementDefault(cached, 1) ||
            value.isStereo
        ) {
            composite.encodeBooleanElement(
                cached,
                1,
                value.isStereo
            )
        }
        if (composite.shouldEncodeElementDefault(cached, 2) ||
            value.startPosition.compareTo(0.0) != 0
        ) {
            composite.encodeDoubleElement(
                cached,
                2,
                value.startPosition
            )
        }
        if (composite.shouldEncodeElementDefault(cached, 3) ||
            value.viewingDirectionChangeEventInterval.compareTo(0.25) != 0
        ) {
            composite.encodeDoubleElement(
                cached,
                3,
                value.viewingDirectionChangeEventInterval
            )
        }
        if (composite.shouldEncodeElementDefault(cached, 4) ||
            value.viewingDirectionChangeThreshold.compareTo(5.0) != 0
        ) {
            composite.encodeDoubleElement(
                cached,
                4,
                value.viewingDirectionChangeThreshold
            )
        }
        if (composite.shouldEncodeElementDefault(cached, 5) ||
            value.viewingWindow != VrViewingWindowConfig()
        ) {
            composite.encodeSerializableElement(
                cached,
                5,
                ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                value.viewingWindow
            )
        }
        composite.endStructure(cached)
    }
}
