/*
 * Encodes and decodes an ad break as a four-element structure: id, scheduleTime, ads and
 * replaceContentDuration, always in that index order. AdBreakSurrogateSerializer opens the
 * structure and hands the writing to the companion's writeContent. Decoding happens in place and
 * builds an AdBreakSurrogate only once every element has been seen. The file-level adsSerializer
 * is used by writeContent, the descriptor, deserialize and childSerializers, so the ads list is
 * handled the same way in each.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Binds this type to the hand-written AdBreakSurrogateSerializer, so any encoding of an
 * AdBreakSurrogate goes through it.
 */
@Serializable(with = AdBreakSurrogate.AdBreakSurrogateSerializer::class)
internal class AdBreakSurrogate(
    override val id: String,
    override val scheduleTime: Double,
    override val ads: List<Ad>,
    override val replaceContentDuration: Double?
) : AdBreak {
    companion object {
        /**
         * Writes the properties at indexes 0 to 3, which must match the element order in
         * AdBreakSurrogateSerializer.descriptor. The caller has already begun the structure and
         * ends it afterwards. A null replaceContentDuration is passed to the encoder as null
         * rather than being skipped.
         */
        internal fun writeContent(self: AdBreakSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeDoubleElement(serialDesc, 1, self.scheduleTime)
            output.encodeSerializableElement(serialDesc, 2, adsSerializer, self.ads)
            output.encodeNullableSerializableElement(serialDesc, 3, Double.serializer(), self.replaceContentDuration)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdBreakSurrogate) return false

        if (id != other.id) return false
        // Uses compareTo rather than == so that NaN equals NaN and 0.0 differs from -0.0, which
        // matches how Double.hashCode treats those values below.
        if (scheduleTime.compareTo(other.scheduleTime) != 0) return false
        if (ads != other.ads) return false
        if (replaceContentDuration != other.replaceContentDuration) return false

        return true
    }

    /**
     * Combines the same four properties with the usual 31 multiplier; a null
     * replaceContentDuration adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + scheduleTime.hashCode()
        result = 31 * result + ads.hashCode()
        result = 31 * result + (replaceContentDuration?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdBreakSurrogate(id=$id, scheduleTime=$scheduleTime, ads=$ads, replaceContentDuration=$replaceContentDuration)"
    }

    @Suppress("PropertyName")
    @OptIn(InternalSerializationApi::class)
    internal object AdBreakSurrogateSerializer : GeneratedSerializer<AdBreakSurrogate> {
        /**
         * The element names and order here set indexes 0 to 3 for writeContent and deserialize;
         * changing one side without the others misaligns the fields.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.json.serializers.AdBreakSurrogate") {
            element("id", String.serializer().descriptor)
            element("scheduleTime", Double.serializer().descriptor)
            element("ads", adsSerializer.descriptor)
            element("replaceContentDuration", Double.serializer().nullable.descriptor)
        }

        override fun serialize(encoder: Encoder, value: AdBreakSurrogate) {
            val compositeOutput = encoder.beginStructure(descriptor)
            AdBreakSurrogate.writeContent(value, compositeOutput, descriptor)
            compositeOutput.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): AdBreakSurrogate {
            var idField: String? = null
            var scheduleTimeField: Double = 0.0
            var adsField: List<Ad>? = null
            var replaceContentDurationField: Double? = null
            var bitMaskResult = 0b0

            decoder.beginStructure(descriptor).apply {
                // A decoder that returns true promises every element in declaration order, so all
                // four are read directly and all four mask bits are set at once.
                if (decodeSequentially()) {
                    idField = decodeStringElement(descriptor, 0)
                    scheduleTimeField = decodeDoubleElement(descriptor, 1)
                    adsField = decodeSerializableElement(descriptor, 2, adsSerializer)
                    replaceContentDurationField = decodeNullableSerializableElement(descriptor, 3, Double.serializer())
                    bitMaskResult = 0b1111
                } else {
                    // Otherwise elements arrive by index in any order until DECODE_DONE. Each case
                    // records its bit (id 0b1, scheduleTime 0b10, ads 0b100,
                    // replaceContentDuration 0b1000), and any other index throws.
                    mainLoop@while (true) {
                        when (val index = decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> break@mainLoop
                            0 -> {
                                idField = decodeStringElement(descriptor, 0)
                                bitMaskResult = bitMaskResult or 0b1
                            }
                            1 -> {
                                scheduleTimeField = decodeDoubleElement(descriptor, 1)
                                bitMaskResult = bitMaskResult or 0b10
                            }
                            2 -> {
                                // Passing the earlier value lets the decoder replace or merge it
                                // if the key appears again.
                                adsField = decodeSerializableElement(descriptor, 2, adsSerializer, adsField)
                                bitMaskResult = bitMaskResult or 0b100
                            }
                            3 -> {
                                replaceContentDurationField = decodeNullableSerializableElement(descriptor, 3, Double.serializer(), replaceContentDurationField)
                                bitMaskResult = bitMaskResult or 0b1000
                            }
                            else -> throw SerializationException("An unknown field for index $index")
                        }
                    }
                }
                endStructure(descriptor)
            }

            // The infix and binds tighter than !=, so this tests the low four bits. Every element
            // must appear, replaceContentDuration included: input with only id, scheduleTime and
            // ads gives 0b0111, which fails the test and throws a missing-field exception.
            if (0b1111 != bitMaskResult and 0b1111) {
                throwMissingFieldException(bitMaskResult, 0b1111, descriptor)
            }
            // The !! cannot fail here, because both bits were set by decoders that return non-null
            // values.
            return AdBreakSurrogate(id = idField!!,
                    scheduleTime = scheduleTimeField,
                    ads = adsField!!,
                    replaceContentDuration = replaceContentDurationField)
        }


        /**
         * Returns the element serializers in the same index order as the descriptor.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(String.serializer(), Double.serializer(), adsSerializer, Double.serializer().nullable)
        }

    }
}

/**
 * Each Ad uses a serializer registered for Ad in the format's SerializersModule when there is one,
 * and otherwise falls back to polymorphic serialization by the Ad class.
 */
private val adsSerializer = ListSerializer(ContextualSerializer(Ad::class, PolymorphicSerializer(Ad::class), emptyArray()))
