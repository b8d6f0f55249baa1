/*
 * Converts a download-finished event to and from a seven-field structure whose fields sit at
 * indices 0 to 6 in descriptor order. Deserialization collects each field into a local that stays
 * null until its key is seen, then builds the event only after checking that every field appeared.
 * The redirect location is the one field whose value may itself be null, so a separate flag tracks
 * its presence rather than its nullness. Serialization writes all seven fields in index order, and
 * it writes the redirect location through the nullable path.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/**
 * Serializer for [SourceEvent.DownloadFinished]. All fields are required; [SourceEvent.DownloadFinished.downloadType]
 * is written with the enum serializer of [HttpRequestType].
 */
internal object DownloadFinishedSerializer : KSerializer<SourceEvent.DownloadFinished> {
    /**
     * One instance is built and reused by the descriptor, the decoder and the encoder, so the type
     * field is read with the same enum serializer it is written with.
     */
    private val typeSerializer = serializer<HttpRequestType>()

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.DownloadFinished") {
            element("downloadType", typeSerializer.descriptor)
            element("url", serializer<String>().descriptor)
            element("lastRedirectLocation", serializer<String>().descriptor)
            element("downloadTime", serializer<Double>().descriptor)
            element("httpStatus", serializer<Int>().descriptor)
            element("size", serializer<Long>().descriptor)
            element("isSuccess", serializer<Boolean>().descriptor)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.DownloadFinished {
        return decoder.decodeStructure(descriptor) {
            var downloadType: HttpRequestType? = null
            var url: String? = null
            var lastRedirectLocation: String? = null
            // The value itself may be null, so its presence is tracked separately
            var lastRedirectLocationDecoded = false
            var downloadTime: Double? = null
            var httpStatus: Int? = null
            var size: Long? = null
            var isSuccess: Boolean? = null

            // Formats that guarantee all elements in declaration order read the seven fields
            // directly by index. The flag is set because the redirect location was read, even if
            // it came back null.
            if (decodeSequentially()) {
                downloadType = decodeSerializableElement(descriptor, 0, typeSerializer)
                url = decodeStringElement(descriptor, 1)
                lastRedirectLocation = decodeNullableSerializableElement(descriptor, 2, String.serializer())
                lastRedirectLocationDecoded = true
                downloadTime = decodeDoubleElement(descriptor, 3)
                httpStatus = decodeIntElement(descriptor, 4)
                size = decodeLongElement(descriptor, 5)
                isSuccess = decodeBooleanElement(descriptor, 6)
            } else {
                while (true) {
                    // Each index matches the position of its element in the descriptor. Keys may
                    // arrive in any order, and if a primitive field's key appears twice, the later
                    // value replaces the earlier one.
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> downloadType = decodeSerializableElement(descriptor, index, typeSerializer, downloadType)
                        1 -> url = decodeStringElement(descriptor, index)
                        2 -> {
                            lastRedirectLocation = decodeNullableSerializableElement(descriptor, index, String.serializer(), lastRedirectLocation)
                            lastRedirectLocationDecoded = true
                        }
                        3 -> downloadTime = decodeDoubleElement(descriptor, index)
                        4 -> httpStatus = decodeIntElement(descriptor, index)
                        5 -> size = decodeLongElement(descriptor, index)
                        6 -> isSuccess = decodeBooleanElement(descriptor, index)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }

            // An explicit null for the redirect location is accepted, but a missing key is not.
            // For example, input without that key fails here, even though the local is null in
            // both cases.
            if (!lastRedirectLocationDecoded) {
                throw MissingFieldException("lastRedirectLocation", descriptor.serialName)
            }

            // The other six fields use null as the marker for absence, so each missing one throws
            // MissingFieldException naming that field. A present zero size or a false success flag
            // is a real value and passes.
            SourceEvent.DownloadFinished(
                downloadType ?: throw MissingFieldException("downloadType", descriptor.serialName),
                url ?: throw MissingFieldException("url", descriptor.serialName),
                lastRedirectLocation,
                downloadTime ?: throw MissingFieldException("downloadTime", descriptor.serialName),
                httpStatus ?: throw MissingFieldException("httpStatus", descriptor.serialName),
                size ?: throw MissingFieldException("size", descriptor.serialName),
                isSuccess ?: throw MissingFieldException("isSuccess", descriptor.serialName),
            )
        }
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.DownloadFinished) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, typeSerializer, value.downloadType)
            encodeStringElement(descriptor, 1, value.url)
            // The nullable call lets a null redirect location be written, and the decoder reads it
            // back through decodeNullableSerializableElement.
            encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.lastRedirectLocation)
            encodeDoubleElement(descriptor, 3, value.downloadTime)
            encodeIntElement(descriptor, 4, value.httpStatus)
            encodeLongElement(descriptor, 5, value.size)
            encodeBooleanElement(descriptor, 6, value.isSuccess)
        }
    }
}
