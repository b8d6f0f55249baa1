/*
 * Serializes a three-field thumbnail track record made of url, id and a default flag, with url
 * required and the other two optional. The companion's serializer decodes the fields into locals,
 * recording a presence bit for each one. It then hands those bits to the secondary constructor,
 * which nulls absent optional fields and throws when url was never read. Encoding goes through the
 * static write helper, which always writes url but writes id and default only when they are
 * non-null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The annotation binds this class to the nested serializer, so serializer lookups for this type
 * return that object.
 */
@Serializable(with = ThumbnailTrackSurrogate.Companion.ThumbnailTrackSurrogateSerializer::class)
internal data class ThumbnailTrackSurrogate(
    val url: String?,
    val id: String?,
    val default: Boolean?
) {
    // Decoding constructor: seen1 marks the decoded fields, "url" is required.
    constructor(seen1: Int, url: String?, id: String?, default: Boolean?) : this(
        url,
        if (seen1 and 2 == 0) null else id,
        if (seen1 and 4 == 0) null else default
    ) {
        // Bit 1 is url's presence bit; without it the missing-field exception is thrown after the
        // primary constructor has run, so no object is returned. Example: seen1 = 5 (url and
        // default read) passes and sets id to null, while seen1 = 2 (only id read) throws.
        if (1 != (seen1 and 1)) {
            throwMissingFieldException(seen1, 1, Companion.ThumbnailTrackSurrogateSerializer.descriptor)
        }
    }

    companion object {
        /**
         * Implements GeneratedSerializer, so childSerializers is offered alongside serialize and
         * deserialize.
         */
        internal object ThumbnailTrackSurrogateSerializer : GeneratedSerializer<ThumbnailTrackSurrogate> {

            /**
             * Element indices here are 0 for url, 1 for id and 2 for default; write and
             * deserialize use these same literal numbers.
             */
            override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
                "com.bitmovin.player.json.serializers.ThumbnailTrackSurrogate",
                this,
                3
            ).apply {
                // false makes url required in the descriptor, matching the check in the decoding
                // constructor; id and default are optional.
                addElement("url", false)
                addElement("id", true)
                addElement("default", true)
            }

            override fun serialize(encoder: Encoder, value: ThumbnailTrackSurrogate) {
                val composite: CompositeEncoder = encoder.beginStructure(descriptor)
                // write receives this descriptor, so the indices it uses refer to the same element
                // list.
                write(value, composite, descriptor)
                composite.endStructure(this.descriptor)
            }

            /**
             * Serializers for the three elements in index order. All are nullable, so url may be
             * explicitly null even though it must be present.
             */
            override fun childSerializers(): Array<KSerializer<*>> {
                return arrayOf(
                    String.serializer().nullable,
                    String.serializer().nullable,
                    Boolean.serializer().nullable
                )
            }

            override fun deserialize(decoder: Decoder): ThumbnailTrackSurrogate {
                val descriptor: SerialDescriptor = this.descriptor
                var url: String? = null
                var id: String? = null
                var isDefault: Boolean? = null
                // Presence bits are 1 for url, 2 for id and 4 for default, combined with or as
                // each element is read.
                var bitField0 = 0
                val decoder2: CompositeDecoder = decoder.beginStructure(descriptor)
                // In sequential mode all three elements are read in index order, so 7 marks every
                // field present and the url check passes.
                if (decoder2.decodeSequentially()) {
                    url = decoder2.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        String.serializer()
                    )
                    id = decoder2.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        String.serializer()
                    )
                    isDefault = decoder2.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        Boolean.serializer()
                    )
                    bitField0 = 7
                } else {
                    var decodeElementIndex: Int
                    var decoding = true
                    // A repeated element is decoded again with the earlier value passed as the
                    // previous value, and the last result is kept.
                    while (decoding) {
                        decodeElementIndex = decoder2.decodeElementIndex(descriptor)
                        // -1 is the value of CompositeDecoder.DECODE_DONE and ends the loop.
                        if (decodeElementIndex != -1) {
                            if (decodeElementIndex == 0) {
                                url = decoder2.decodeNullableSerializableElement(
                                    descriptor,
                                    0,
                                    String.serializer(),
                                    url
                                )
                                bitField0 = bitField0 or 1
                            } else if (decodeElementIndex == 1) {
                                id = decoder2.decodeNullableSerializableElement(
                                    descriptor,
                                    1,
                                    String.serializer(),
                                    id
                                )
                                bitField0 = bitField0 or 2
                            } else if (decodeElementIndex == 2) {
                                isDefault = decoder2.decodeNullableSerializableElement(
                                    descriptor,
                                    2,
                                    Boolean.serializer(),
                                    isDefault
                                )
                                bitField0 = bitField0 or 4
                            } else {
                                // Any index other than 0, 1 or 2 throws rather than being skipped.
                                throw UnknownFieldException(decodeElementIndex)
                            }
                        } else {
                            decoding = false
                        }
                    }
                }
                decoder2.endStructure(descriptor)
                // Calls the decoding constructor rather than the primary one, so the presence bits
                // decide which fields are nulled and whether a missing url throws.
                return ThumbnailTrackSurrogate(
                    bitField0,
                    url,
                    id,
                    isDefault
                )
            }
        }

        /**
         * Returns the same singleton serializer on every call.
         */
        fun serializer(): KSerializer<ThumbnailTrackSurrogate> {
            return ThumbnailTrackSurrogateSerializer
        }

        @JvmStatic
        fun write(self: ThumbnailTrackSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            // url is written even when null, so the output always carries it and decoding it back
            // sets bit 1.
            output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), self.url)
            // A null id or default is left out rather than written as null. On decoding, its bit
            // stays clear and the constructor sets it to null, which gives an equal object.
            if (self.id != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, String.serializer(), self.id)
            }
            if (self.default != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, Boolean.serializer(), self.default)
            }
        }
    }
}
