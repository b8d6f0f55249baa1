/*
 * Serializes VrViewingWindowConfig as four optional double elements: maxPitch, maxYaw, minPitch
 * and minYaw. An element is left out when it equals its default, unless the format asks for
 * defaults to be encoded. Decoding starts from the same defaults (90, 360, -90, 0) and overwrites
 * only the elements that are present. So encoding leaves a default out, and decoding fills it back
 * in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

// Custom serializer that skips serializing values that are the same as the default values
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VrViewingWindowConfigSerializer : KSerializer<VrViewingWindowConfig> {
    /**
     * All four elements are registered as optional (true), so input that leaves any of them out
     * still decodes without a missing-field error.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.vr.VrViewingWindowConfig", null, 4).apply {
            addElement("maxPitch", true)
            addElement("maxYaw", true)
            addElement("minPitch", true)
            addElement("minYaw", true)
        }

    override fun deserialize(decoder: Decoder): VrViewingWindowConfig {
        return decoder.decodeStructure(descriptor) {
            // These starting values must match the defaults that serialize compares against;
            // otherwise a value left out on encode would come back changed.
            var maxPitch = 90.0
            var maxYaw = 360.0
            var minPitch = -90.0
            var minYaw = 0.0

            // Sequential decoding reads all four doubles in index order, so these defaults are
            // only kept in the indexed branch.
            if (decodeSequentially()) {
                maxPitch = decodeDoubleElement(descriptor, 0)
                maxYaw = decodeDoubleElement(descriptor, 1)
                minPitch = decodeDoubleElement(descriptor, 2)
                minYaw = decodeDoubleElement(descriptor, 3)
            } else {
                // Indexed decoding overwrites a field only when its index is reported, and any
                // index above 3 throws UnknownFieldException.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> maxPitch = decodeDoubleElement(descriptor, index)
                        1 -> maxYaw = decodeDoubleElement(descriptor, index)
                        2 -> minPitch = decodeDoubleElement(descriptor, index)
                        3 -> minYaw = decodeDoubleElement(descriptor, index)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // The arguments are passed in element order: maxPitch, maxYaw, minPitch, minYaw.
            VrViewingWindowConfig(maxPitch, maxYaw, minPitch, minYaw)
        }
    }

    override fun serialize(encoder: Encoder, value: VrViewingWindowConfig) {
        encoder.encodeStructure(descriptor) {
            // Double.compareTo is used instead of != and treats -0.0 as unequal to 0.0. For
            // example, a minYaw of -0.0 gives compareTo(0.0) = -1, so it is written, while a
            // maxPitch of exactly 90.0 is left out unless shouldEncodeElementDefault returns true.
            if (shouldEncodeElementDefault(descriptor, 0) || value.maxPitch.compareTo(90.0) != 0) {
                encodeDoubleElement(descriptor, 0, value.maxPitch)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.maxYaw.compareTo(360.0) != 0) {
                encodeDoubleElement(descriptor, 1, value.maxYaw)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.minPitch.compareTo(-90.0) != 0) {
                encodeDoubleElement(descriptor, 2, value.minPitch)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.minYaw.compareTo(0.0) != 0) {
                encodeDoubleElement(descriptor, 3, value.minYaw)
            }
        }
    }
}
