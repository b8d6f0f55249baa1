/*
 * Turns a SourceEvent.Error into a structure of two required elements, "code" and "message", and
 * back. The code goes through SourceErrorCodeSerializer and the message is a plain string. On
 * decoding, each element sets one bit of a mask. Both bits must be set before the event is
 * rebuilt, and the rebuilt event's third constructor argument is always null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SourceErrorSerializer : KSerializer<SourceEvent.Error> {
    /**
     * The element count of 2 matches buildElementMembers: index 0 is the code and index 1 is the
     * message.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.Error",
        null,
        2,
    ).apply {
        buildElementMembers()
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Error) {
        encoder.encodeStructure(descriptor) {
            // The code is written first and the message second. Sequential decoders depend on this
            // same order.
            encodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, value.code)
            encodeStringElement(descriptor, 1, value.message)
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Error {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var code: SourceErrorCode? = null
        var message: String? = null
        // Bit i is set once element i has been decoded
        var seenElements: Int
        if (compositeDecoder.decodeSequentially()) {
            // In sequential mode the elements are read by position in the same order that
            // serialize writes them, and the mask is set to 3.
            code = compositeDecoder.decodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, null)
            message = compositeDecoder.decodeStringElement(descriptor, 1)
            seenElements = 3
        } else {
            seenElements = 0
            var decoding = true
            while (decoding) {
                when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> {
                        code = compositeDecoder.decodeSerializableElement(descriptor, 0, SourceErrorCodeSerializer, code)
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        // The message has no previous value to merge, so a repeated key simply
                        // overwrites it.
                        message = compositeDecoder.decodeStringElement(descriptor, 1)
                        seenElements = seenElements or 2
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, input with only "message" leaves seenElements at 2, and 2 and 3 is not 3,
        // so the missing-field error names "code".
        if (seenElements and 3 != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        // The mask check guarantees that both !! succeed. The third argument is null because only
        // code and message are carried in the encoded form.
        return SourceEvent.Error(
            code!!,
            message!!,
            null,
        )
    }

    private fun PluginGeneratedSerialDescriptor.buildElementMembers() {
        addElement("code", false)
        addElement("message", false)
    }
}
