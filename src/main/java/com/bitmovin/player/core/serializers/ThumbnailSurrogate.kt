// Uses the serialization library's internal helpers, as plugin-generated serializers do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import android.net.Uri
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.SerializationConstructorMarker
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The annotation sends serialization of this class to the nested Serializer. It treats start, end,
 * uri and text as required elements and the four position and size values as optional ones.
 */
@Serializable(with = ThumbnailSurrogate.Serializer::class)
internal class ThumbnailSurrogate {

    val start: Double
    val end: Double
    val uri: Uri
    val text: String
    /**
     * Every setter below turns a negative input into -1, so -1 is the only negative value these
     * four fields can hold, and it marks the value as unset. writeSelf relies on this by skipping
     * -1: setting width = -5 stores -1, and the width is then left out of the output.
     */
    var positionX: Int = -1
        set(value) {
            field = if (value < 0) {
                -1
            } else {
                value
            }
        }
    var positionY: Int = -1
        set(value) {
            field = if (value < 0) {
                -1
            } else {
                value
            }
        }
    var width: Int = -1
        set(value) {
            field = if (value < 0) {
                -1
            } else {
                value
            }
        }
    var height: Int = -1
        set(value) {
            field = if (value < 0) {
                -1
            } else {
                value
            }
        }

    /**
     * Position and size stay at their starting value of -1, so a thumbnail built this way
     * serializes with only the four required elements.
     */
    constructor(start: Double, end: Double, uri: Uri, text: String) {
        this.start = start
        this.end = end
        this.uri = uri
        this.text = text
    }

    /**
     * Runs the four-argument constructor first, then assigns through the clamping setters, so any
     * negative coordinate or size becomes -1.
     */
    constructor(start: Double, end: Double, x: Int, y: Int, width: Int, height: Int, uri: Uri, text: String) : this(start, end, uri, text) {
        this.positionX = x
        this.positionY = y
        this.width = width
        this.height = height
    }

    /**
     * Called by Serializer.deserialize. seen0 is the mask of elements found, with bit n standing
     * for element n; the marker argument is not used in the body.
     */
    private constructor(seen0: Int, start: Double, end: Double, uri: Uri?, text: String?, x: Int, y: Int, width: Int, height: Int, serializationConstructorMarker: SerializationConstructorMarker?) {
        // The first four elements are required
        if (15 != seen0 and 15) {
            // 15 covers bits 0 to 3. For example, seen0 = 19 (start, end and x present) gives 19
            // and 15 = 3, so this throws a missing-field exception for the absent url and text.
            throwMissingFieldException(seen0, 15, Serializer.descriptor)
        }
        this.start = start
        this.end = end
        // These !! are reached only after the mask check has shown that url and text were read.
        this.uri = uri!!
        this.text = text!!
        // Absent optional elements fall back to -1, while present ones go through the setters, so
        // a decoded negative value such as x = -3 also becomes -1.
        this.positionX = if (seen0 and 16 == 0) -1 else x
        this.positionY = if (seen0 and 32 == 0) -1 else y
        this.width = if (seen0 and 64 == 0) -1 else width
        this.height = if (seen0 and 128 == 0) -1 else height
    }

    /**
     * A descriptor of eight elements, a serializer for each element, and decode and encode
     * routines that key everything on element index.
     */
    object Serializer : GeneratedSerializer<ThumbnailSurrogate> {

        /**
         * Passing this links the descriptor to childSerializers(). The names given here, such as
         * url for uri and w and h for width and height, are the element names formats use, so
         * renaming a property does not change them.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.ThumbnailSurrogate", this, 8).apply {
            addElement("start", false)
            addElement("end", false)
            addElement("url", false)
            addElement("text", false)
            addElement("x", true)
            addElement("y", true)
            addElement("w", true)
            addElement("h", true)
        }

        /**
         * Order must match the descriptor. Only the Uri slot comes from the companion array, since
         * it is the one contextual serializer; the others are fixed primitive serializers.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                DoubleSerializer,
                DoubleSerializer,
                childSerializers[2]!!,
                StringSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
                IntSerializer,
            )
        }

        /**
         * Collects elements into locals plus a mask of those seen, then leaves all checking and
         * defaulting to the private mask constructor, which throws if a required element is
         * missing.
         */
        override fun deserialize(decoder: Decoder): ThumbnailSurrogate {
            val desc = descriptor
            // Bit n is set once element n has been read
            var _mask0 = 0
            var local0 = 0.0
            var local1 = 0.0
            var local2: Uri? = null
            var local3: String? = null
            var local4 = 0
            var local5 = 0
            var local6 = 0
            var local7 = 0
            val inp = decoder.beginStructure(desc)
            // In sequential mode all eight elements are read in order, so the mask reaches 255 and
            // every optional value comes from the input.
            if (inp.decodeSequentially()) {
                doRead@ do {
                    local0 = inp.decodeDoubleElement(desc, 0)
                    _mask0 = _mask0 or 1
                    local1 = inp.decodeDoubleElement(desc, 1)
                    _mask0 = _mask0 or 2
                    // The Uri goes through the contextual serializer stored in the companion, so
                    // the format's serializers module must provide one for Uri. The cast gives
                    // back the element type that the array loses.
                    @Suppress("UNCHECKED_CAST") val serializable = inp.decodeSerializableElement(desc, 2, childSerializers[2] as KSerializer<Uri?>, null)
                    local2 = serializable
                    _mask0 = _mask0 or 4
                    local3 = inp.decodeStringElement(desc, 3)
                    _mask0 = _mask0 or 8
                    local4 = inp.decodeIntElement(desc, 4)
                    _mask0 = _mask0 or 16
                    local5 = inp.decodeIntElement(desc, 5)
                    _mask0 = _mask0 or 32
                    local6 = inp.decodeIntElement(desc, 6)
                    _mask0 = _mask0 or 64
                    local7 = inp.decodeIntElement(desc, 7)
                    _mask0 = _mask0 or 128
                    break@doRead
                } while (false)
            } else {
                doRead@ while (true) {
                    // Indexes arrive in input order; -1 ends the loop, and any index above 7
                    // raises UnknownFieldException.
                    val i = inp.decodeElementIndex(desc)
                    when (i) {
                        -1 -> break@doRead
                        0 -> {
                            local0 = inp.decodeDoubleElement(desc, 0)
                            _mask0 = _mask0 or 1
                        }

                        1 -> {
                            local1 = inp.decodeDoubleElement(desc, 1)
                            _mask0 = _mask0 or 2
                        }

                        2 -> {

                            // local2 is passed as the old value, so a repeated url element is
                            // decoded with the earlier result available.
                            @Suppress("UNCHECKED_CAST") val serializable = inp.decodeSerializableElement(desc, 2, childSerializers[2] as KSerializer<Uri?>, local2)
                            local2 = serializable
                            _mask0 = _mask0 or 4
                        }

                        3 -> {
                            local3 = inp.decodeStringElement(desc, 3)
                            _mask0 = _mask0 or 8
                        }

                        4 -> {
                            local4 = inp.decodeIntElement(desc, 4)
                            _mask0 = _mask0 or 16
                        }

                        5 -> {
                            local5 = inp.decodeIntElement(desc, 5)
                            _mask0 = _mask0 or 32
                        }

                        6 -> {
                            local6 = inp.decodeIntElement(desc, 6)
                            _mask0 = _mask0 or 64
                        }

                        7 -> {
                            local7 = inp.decodeIntElement(desc, 7)
                            _mask0 = _mask0 or 128
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            inp.endStructure(desc)
            // The mask travels with the raw values so the constructor can tell absent elements
            // from values that happen to equal 0.
            return ThumbnailSurrogate(_mask0, local0, local1, local2, local3, local4, local5, local6, local7, null)
        }

        override fun serialize(encoder: Encoder, value: ThumbnailSurrogate) {
            val desc = descriptor
            val outp = encoder.beginStructure(desc)
            // Element writing is handed to writeSelf, which must sit between beginStructure and
            // endStructure.
            ThumbnailSurrogate.writeSelf(value, outp, desc)
            outp.endStructure(desc)
        }
    }

    companion object {
        /**
         * Only index 2 holds a serializer. The other slots stay null because their types use fixed
         * serializers written out directly in childSerializers() and writeSelf.
         */
        val childSerializers: Array<KSerializer<*>?> = arrayOf(null, null, ContextualSerializer(Uri::class, null, arrayOf<KSerializer<*>>()), null, null, null, null, null)

        /**
         * Always writes the four required elements, then each optional one only if it is not -1.
         * Unlike PlaybackConfigSerializer, it never checks shouldEncodeElementDefault, so unset
         * values stay out of the output even when the format asks for defaults.
         */
        @JvmStatic
        internal fun writeSelf(self: ThumbnailSurrogate, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeDoubleElement(serialDesc, 0, self.start)
            output.encodeDoubleElement(serialDesc, 1, self.end)

            @Suppress("UNCHECKED_CAST") output.encodeSerializableElement(serialDesc, 2, childSerializers[2] as KSerializer<Uri>, self.uri)
            output.encodeStringElement(serialDesc, 3, self.text)
            if (self.positionX != -1) {
                output.encodeIntElement(serialDesc, 4, self.positionX)
            }
            if (self.positionY != -1) {
                output.encodeIntElement(serialDesc, 5, self.positionY)
            }
            if (self.width != -1) {
                output.encodeIntElement(serialDesc, 6, self.width)
            }
            if (self.height != -1) {
                output.encodeIntElement(serialDesc, 7, self.height)
            }
        }

        /**
         * Returns the same Serializer object that the class annotation names.
         */
        fun serializer(): KSerializer<ThumbnailSurrogate> {
            return ThumbnailSurrogate.Serializer
        }
    }
}
