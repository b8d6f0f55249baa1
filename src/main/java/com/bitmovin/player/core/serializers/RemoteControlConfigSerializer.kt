/*
 * Encodes a RemoteControlConfig as flat string fields: receiverStylesheetUrl when it applies, then
 * one field per customReceiverConfig entry, with each value converted by toString. Element names
 * and indices come from a descriptor built for each value, because the keys vary between configs.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.casting.RemoteControlConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure

internal object RemoteControlConfigSerializer : KSerializer<RemoteControlConfig> {
    override val descriptor = RemoteControlConfigSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing RemoteControlConfig not implemented")
    }

    override fun serialize(encoder: Encoder, value: RemoteControlConfig) {
        // A custom entry named receiverStylesheetUrl takes precedence, so in that case the
        // dedicated URL is left out and the name is written only once.
        val hasStylesheetUrlDefined = null != value.receiverStylesheetUrl &&
            "receiverStylesheetUrl" !in value.customReceiverConfig
        // Each written field, including the custom receiver keys, gets its own string element
        val receiverFieldsDescriptor = buildClassSerialDescriptor("RemoteControlConfigSerializer") {
            if (hasStylesheetUrlDefined) {
                element("receiverStylesheetUrl", String.serializer().descriptor)
            }
            value.customReceiverConfig.keys.forEach { key ->
                element(key, String.serializer().descriptor)
            }
        }
        // Example: with a URL and custom keys a and b, the URL uses index 0 and a and b use 1 and
        // 2; without a URL, a and b use 0 and 1.
        val indexOffset = if (hasStylesheetUrlDefined) 1 else 0

        encoder.encodeStructure(descriptor) {
            if (hasStylesheetUrlDefined) {
                encodeStringElement(receiverFieldsDescriptor, 0, value.receiverStylesheetUrl.toString())
            }
            // Keys must be iterated in the same order that was used to build the descriptor.
            value.customReceiverConfig.keys.forEachIndexed { index, key ->
                encodeStringElement(
                    receiverFieldsDescriptor,
                    index + indexOffset,
                    value.customReceiverConfig[key].toString()
                )
            }
        }
    }
}
