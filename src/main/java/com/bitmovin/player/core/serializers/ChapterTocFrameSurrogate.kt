/*
 * Converts the fields of a chapter table-of-contents ID3 frame to and from any
 * kotlinx.serialization format, using a hand-written serializer for this surrogate data class. To
 * serialize, the code opens a structure, lets writeSelf write the eight fields at indices 0 to 7
 * in declaration order, then closes the structure. To deserialize, it reads all eight in that
 * order when the decoder allows sequential decoding; otherwise it loops over element indices in
 * whatever order they arrive and records each one in a bitmask. The descriptor's element list, the
 * childSerializers order, the writeSelf indices and the decode indices must all agree. Every field
 * is required, so a missing one makes decoding throw.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.Id3Frame
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = ChapterTocFrameSurrogate.ChapterTocFrameSurrogateSerializer::class)
internal data class ChapterTocFrameSurrogate(
    val elementId: String,
    val isRoot: Boolean,
    val isOrdered: Boolean,
    val children: Array<String>,
    val subFrames: Array<Id3Frame>,
    val subFrameCount: Int,
    val id: String,
    val type: String,
) {
    companion object {
        /**
         * Both array serializers are created once and shared by writeSelf, childSerializers and
         * deserialize, so each element index uses the same serializer when writing and reading.
         */
        private val stringArraySerializer = ArraySerializer(String.serializer())
        /**
         * Subframes are handled polymorphically, so the concrete subtype of each Id3Frame is
         * looked up in the format's serializers module while encoding and decoding.
         */
        private val id3FrameArraySerializer = ArraySerializer(PolymorphicSerializer(Id3Frame::class))

        /**
         * Writes into a composite encoder that is already open; the caller must call
         * beginStructure before this and endStructure after it. Each index here must match the
         * position of the same name in the descriptor.
         */
        fun writeSelf(
            self: ChapterTocFrameSurrogate,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor,
        ) {
            output.encodeStringElement(serialDesc, 0, self.elementId)
            output.encodeBooleanElement(serialDesc, 1, self.isRoot)
            output.encodeBooleanElement(serialDesc, 2, self.isOrdered)
            output.encodeSerializableElement(
                serialDesc,
                3,
                stringArraySerializer,
                self.children,
            )
            output.encodeSerializableElement(
                serialDesc,
                4,
                id3FrameArraySerializer,
                self.subFrames,
            )
            output.encodeIntElement(serialDesc, 5, self.subFrameCount)
            output.encodeStringElement(serialDesc, 6, self.id)
            output.encodeStringElement(serialDesc, 7, self.type)
        }
    }

    @OptIn(InternalSerializationApi::class)
    internal object ChapterTocFrameSurrogateSerializer : GeneratedSerializer<ChapterTocFrameSurrogate> {
        /**
         * Element names are added in index order 0 to 7. The false flag marks each one as not
         * optional, which matches the deserializer's check that treats all eight as required.
         */
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor(
                "com.bitmovin.player.json.serializers.ChapterTocFrameSurrogate",
                this,
                8,
            ).apply {
                addElement("elementId", false)
                addElement("isRoot", false)
                addElement("isOrdered", false)
                addElement("children", false)
                addElement("subFrames", false)
                addElement("subFrameCount", false)
                addElement("id", false)
                addElement("type", false)
            }

        /**
         * The order must follow the element indices, because a format that looks up child
         * serializers by position would otherwise pair an element with the wrong type.
         */
        override fun childSerializers(): Array<KSerializer<*>> =
            arrayOf(
                String.serializer(),
                Boolean.serializer(),
                Boolean.serializer(),
                stringArraySerializer,
                id3FrameArraySerializer,
                Int.serializer(),
                String.serializer(),
                String.serializer(),
            )

        override fun deserialize(decoder: Decoder): ChapterTocFrameSurrogate {
            val compositeDecoder = decoder.beginStructure(descriptor)
            // One bit per element that has been read
            var seen = 0
            // These nullable locals hold decoded values until the final check; each becomes
            // non-null only once its element has been read.
            var elementId: String? = null
            var isRoot: Boolean? = null
            var isOrdered: Boolean? = null
            var children: Array<String>? = null
            var subFrames: Array<Id3Frame>? = null
            var subFrameCount: Int? = null
            var id: String? = null
            var type: String? = null
            // In sequential mode the format supplies every element in index order with none left
            // out, so all eight are read directly and the mask is set to 0xff, one bit for each of
            // the eight elements.
            if (compositeDecoder.decodeSequentially()) {
                elementId = compositeDecoder.decodeStringElement(descriptor, 0)
                isRoot = compositeDecoder.decodeBooleanElement(descriptor, 1)
                isOrdered = compositeDecoder.decodeBooleanElement(descriptor, 2)
                children = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    3,
                    stringArraySerializer,
                    null,
                )
                subFrames = compositeDecoder.decodeSerializableElement(
                    descriptor,
                    4,
                    id3FrameArraySerializer,
                    null,
                )
                subFrameCount = compositeDecoder.decodeIntElement(descriptor, 5)
                id = compositeDecoder.decodeStringElement(descriptor, 6)
                type = compositeDecoder.decodeStringElement(descriptor, 7)
                seen = 0xff
            } else {
                // Here elements can arrive in any order and can repeat; a repeated index
                // overwrites the earlier value, and its mask bit stays set.
                loop@ while (true) {
                    when (val index: Int = compositeDecoder.decodeElementIndex(descriptor)) {
                        0 -> {
                            elementId = compositeDecoder.decodeStringElement(descriptor, 0)
                            seen = seen or 0x1
                        }
                        1 -> {
                            isRoot = compositeDecoder.decodeBooleanElement(descriptor, 1)
                            seen = seen or 0x2
                        }
                        2 -> {
                            isOrdered = compositeDecoder.decodeBooleanElement(descriptor, 2)
                            seen = seen or 0x4
                        }
                        3 -> {
                            // The value already decoded, null the first time, is passed as the old
                            // value so that a format which supports merging can combine it with
                            // the repeated element.
                            children = compositeDecoder.decodeSerializableElement(
                                descriptor,
                                3,
                                stringArraySerializer,
                                children,
                            )
                            seen = seen or 0x8
                        }
                        4 -> {
                            subFrames = compositeDecoder.decodeSerializableElement(
                                descriptor,
                                4,
                                id3FrameArraySerializer,
                                subFrames,
                            )
                            seen = seen or 0x10
                        }
                        5 -> {
                            subFrameCount = compositeDecoder.decodeIntElement(descriptor, 5)
                            seen = seen or 0x20
                        }
                        6 -> {
                            id = compositeDecoder.decodeStringElement(descriptor, 6)
                            seen = seen or 0x40
                        }
                        7 -> {
                            type = compositeDecoder.decodeStringElement(descriptor, 7)
                            seen = seen or 0x80
                        }
                        // DECODE_DONE ends the loop; an index outside 0 to 7 throws.
                        DECODE_DONE -> break@loop
                        else -> throw SerializationException("An unknown field for index $index")
                    }
                }
            }
            // The structure is closed before the check, so a missing field is reported only after
            // the input has been read through to its end.
            compositeDecoder.endStructure(descriptor)
            // Example: if the children element (bit 0x8) never arrived, seen is 0xf7, and
            // throwMissingFieldException reports the element whose bit is clear.
            if ((seen and 0xff) != 0xff) {
                throwMissingFieldException(seen, 0xff, descriptor)
            }
            // None of these !! assertions can fail at this point, because each mask bit is set
            // only after its local has been assigned.
            return ChapterTocFrameSurrogate(
                elementId!!,
                isRoot!!,
                isOrdered!!,
                children!!,
                subFrames!!,
                subFrameCount!!,
                id!!,
                type!!,
            )
        }

        /**
         * Wraps writeSelf in a begin and end structure call on the same descriptor.
         */
        override fun serialize(encoder: Encoder, value: ChapterTocFrameSurrogate) {
            val compositeEncoder = encoder.beginStructure(descriptor)
            writeSelf(value, compositeEncoder, descriptor)
            compositeEncoder.endStructure(descriptor)
        }
    }
}
