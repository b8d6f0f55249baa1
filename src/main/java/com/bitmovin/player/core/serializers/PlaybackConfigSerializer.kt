// Uses the serialization library's internal helpers, as plugin-generated serializers do.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.decoder.DecoderConfig
import com.bitmovin.player.api.media.MediaFilter
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Serializes PlaybackConfig as a structure of twelve optional elements. On write, any element
 * equal to its default is left out unless the format asks for defaults. On read, any absent
 * element gets that same default back.
 */
internal object PlaybackConfigSerializer : KSerializer<PlaybackConfig> {

    /**
     * The element indexes set here are used by every decode and encode call below. Adding,
     * removing or reordering an element means updating the bit masks, the when branches and the
     * constructor arguments together. The true argument marks each element optional, so input may
     * leave any of them out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.PlaybackConfig", null, 12).apply {
        addElement("autoplay", true)
        addElement("muted", true)
        addElement("timeShift", true)
        addElement("videoCodecPriority", true)
        addElement("audioCodecPriority", true)
        addElement("decoderConfig", true)
        addElement("tunneledPlaybackEnabled", true)
        addElement("seekMode", true)
        addElement("audioFilter", true)
        addElement("videoFilter", true)
        addElement("handleAudioFocus", true)
        addElement("handleAudioBecomingNoisy", true)
    }

    /**
     * Reads elements into typed locals and records each one read in a bit mask. Only after
     * endStructure does it build the config, using the default for each element whose bit is
     * clear.
     */
    override fun deserialize(decoder: Decoder): PlaybackConfig {
        val desc = descriptor
        // Bit n is set once element n has been read
        var _mask0 = 0
        // The starting values of these locals are placeholders; the mask, not these values,
        // decides whether the read value or the default is used.
        var local0 = false
        var local1 = false
        var local2 = false
        var local3: List<String>? = null
        var local4: List<String>? = null
        var local5: DecoderConfig? = null
        var local6 = false
        var local7: SeekMode? = null
        var local8: MediaFilter? = null
        var local9: MediaFilter? = null
        var local10 = false
        var local11 = false
        val inp = decoder.beginStructure(desc)
        // When the decoder promises every element in descriptor order, all twelve are read one
        // after another with no index lookups, and every mask bit ends up set.
        if (inp.decodeSequentially()) {
            doRead@ do {
                local0 = inp.decodeBooleanElement(desc, 0)
                _mask0 = _mask0 or 1
                local1 = inp.decodeBooleanElement(desc, 1)
                _mask0 = _mask0 or 2
                local2 = inp.decodeBooleanElement(desc, 2)
                _mask0 = _mask0 or 4
                // Null is passed as the previous value because nothing has been read yet in this
                // single pass.
                local3 = inp.decodeSerializableElement(desc, 3, ListSerializer(StringSerializer), null)
                _mask0 = _mask0 or 8
                local4 = inp.decodeSerializableElement(desc, 4, ListSerializer(StringSerializer), null)
                _mask0 = _mask0 or 16
                // DecoderConfig is read through a contextual serializer, so the format's
                // serializers module must supply one for DecoderConfig or decoding this element
                // fails.
                local5 = inp.decodeSerializableElement(desc, 5, ContextualSerializer(DecoderConfig::class, null, arrayOf<KSerializer<*>>()), null)
                _mask0 = _mask0 or 32
                local6 = inp.decodeBooleanElement(desc, 6)
                _mask0 = _mask0 or 64
                // The enum serializer is built on each call from SeekMode.values() under the given
                // serial name. The same construction appears in the other branch and in serialize,
                // so the name and value set must stay identical in all three places.
                local7 = inp.decodeSerializableElement(desc, 7, createSimpleEnumSerializer("com.bitmovin.player.api.SeekMode", SeekMode.values()), null)
                _mask0 = _mask0 or 128
                local8 = inp.decodeSerializableElement(desc, 8, createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()), null)
                _mask0 = _mask0 or 256
                local9 = inp.decodeSerializableElement(desc, 9, createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()), null)
                _mask0 = _mask0 or 512
                local10 = inp.decodeBooleanElement(desc, 10)
                _mask0 = _mask0 or 1024
                local11 = inp.decodeBooleanElement(desc, 11)
                _mask0 = _mask0 or 2048
                break@doRead
            } while(false)
        } else {
            // Otherwise elements are taken by index in whatever order the input holds them, until
            // decodeElementIndex returns -1 for the end of the structure. Any index outside 0..11
            // raises UnknownFieldException.
            doRead@ while (true) {
                val i = inp.decodeElementIndex(desc)
                when (i) {
                    -1 -> break@doRead
                    0 -> {
                        local0 = inp.decodeBooleanElement(desc, 0)
                        _mask0 = _mask0 or 1
                    }
                    1 -> {
                        local1 = inp.decodeBooleanElement(desc, 1)
                        _mask0 = _mask0 or 2
                    }
                    2 -> {
                        local2 = inp.decodeBooleanElement(desc, 2)
                        _mask0 = _mask0 or 4
                    }
                    3 -> {
                        // The earlier value is passed back in, so if a key repeats, the list
                        // serializer receives what was already read instead of starting from null.
                        local3 = inp.decodeSerializableElement(desc, 3, ListSerializer(StringSerializer), local3)
                        _mask0 = _mask0 or 8
                    }
                    4 -> {
                        local4 = inp.decodeSerializableElement(desc, 4, ListSerializer(StringSerializer), local4)
                        _mask0 = _mask0 or 16
                    }
                    5 -> {
                        local5 = inp.decodeSerializableElement(desc, 5, ContextualSerializer(DecoderConfig::class, null, arrayOf<KSerializer<*>>()), local5)
                        _mask0 = _mask0 or 32
                    }
                    6 -> {
                        local6 = inp.decodeBooleanElement(desc, 6)
                        _mask0 = _mask0 or 64
                    }
                    7 -> {
                        local7 = inp.decodeSerializableElement(desc, 7, createSimpleEnumSerializer("com.bitmovin.player.api.SeekMode", SeekMode.values()), local7)
                        _mask0 = _mask0 or 128
                    }
                    8 -> {
                        local8 = inp.decodeSerializableElement(desc, 8, createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()), local8)
                        _mask0 = _mask0 or 256
                    }
                    9 -> {
                        local9 = inp.decodeSerializableElement(desc, 9, createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()), local9)
                        _mask0 = _mask0 or 512
                    }
                    10 -> {
                        local10 = inp.decodeBooleanElement(desc, 10)
                        _mask0 = _mask0 or 1024
                    }
                    11 -> {
                        local11 = inp.decodeBooleanElement(desc, 11)
                        _mask0 = _mask0 or 2048
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        // endStructure runs before the result is built so the decoder can finish consuming the
        // structure.
        inp.endStructure(desc)
        // Each bit test picks either the read value or the default. For example, input carrying
        // only muted=true and a seekMode gives a mask of 2 or 128 = 130, so muted and seekMode
        // come from the input while autoplay stays false, timeShift true and both filters Loose.
        // The !! on object-typed locals holds because a bit is set only right after its local is
        // assigned. The ninth constructor argument is always null, since no descriptor element
        // feeds it.
        return PlaybackConfig(
            if (_mask0 and 1 == 0) false else local0,
            if (_mask0 and 2 == 0) false else local1,
            if (_mask0 and 4 == 0) true else local2,
            if (_mask0 and 8 == 0) listOf("av1", "hevc", "hvc", "vp9", "avc") else local3!!,
            if (_mask0 and 16 == 0) listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40") else local4!!,
            if (_mask0 and 32 == 0) DecoderConfig() else local5!!,
            if (_mask0 and 64 == 0) false else local6,
            if (_mask0 and 128 == 0) SeekMode.Exact else local7!!,
            null,
            if (_mask0 and 256 == 0) MediaFilter.Loose else local8!!,
            if (_mask0 and 512 == 0) MediaFilter.Loose else local9!!,
            if (_mask0 and 1024 == 0) false else local10,
            if (_mask0 and 2048 == 0) false else local11,
        )
    }

    /**
     * Writes each element only when the encoder wants defaults written or the value differs from
     * the default that deserialize falls back to. The defaults here and in deserialize must
     * therefore match for a round trip to give back the same config.
     */
    override fun serialize(encoder: Encoder, value: PlaybackConfig) {
        val desc = descriptor
        val outp = encoder.beginStructure(desc)
        // For a Boolean whose default is false, differing from the default just means being true,
        // so autoplay=false is left out of the output unless defaults are requested.
        if (outp.shouldEncodeElementDefault(desc, 0) || value.isAutoplayEnabled) {
            outp.encodeBooleanElement(desc, 0, value.isAutoplayEnabled)
        }
        if (outp.shouldEncodeElementDefault(desc, 1) || value.isMuted) {
            outp.encodeBooleanElement(desc, 1, value.isMuted)
        }
        // Time shift defaults to true, so this element is written only when the value is not true
        // or when defaults are requested.
        if (outp.shouldEncodeElementDefault(desc, 2) || value.isTimeShiftEnabled != true) {
            outp.encodeBooleanElement(desc, 2, value.isTimeShiftEnabled)
        }
        // List inequality compares elements in order, so a list with the same codecs in a
        // different order counts as non-default and is written out.
        if (outp.shouldEncodeElementDefault(desc, 3) || value.videoCodecPriority != listOf("av1", "hevc", "hvc", "vp9", "avc")) {
            outp.encodeSerializableElement(desc, 3, ListSerializer(StringSerializer), value.videoCodecPriority)
        }
        if (outp.shouldEncodeElementDefault(desc, 4) || value.audioCodecPriority != listOf("ec-3", "mp4a.a6", "ac-3", "mp4a.a5", "mp4a.40")) {
            outp.encodeSerializableElement(desc, 4, ListSerializer(StringSerializer), value.audioCodecPriority)
        }
        // The value is compared with a freshly built DecoderConfig(), so whether it is left out
        // depends on how DecoderConfig defines equality.
        if (outp.shouldEncodeElementDefault(desc, 5) || value.decoderConfig != DecoderConfig()) {
            outp.encodeSerializableElement(desc, 5, ContextualSerializer(DecoderConfig::class, null, arrayOf<KSerializer<*>>()), value.decoderConfig)
        }
        if (outp.shouldEncodeElementDefault(desc, 6) || value.isTunneledPlaybackEnabled) {
            outp.encodeBooleanElement(desc, 6, value.isTunneledPlaybackEnabled)
        }
        if (outp.shouldEncodeElementDefault(desc, 7) || value.seekMode != SeekMode.Exact) {
            outp.encodeSerializableElement(desc, 7, createSimpleEnumSerializer("com.bitmovin.player.api.SeekMode", SeekMode.values()), value.seekMode)
        }
        // audioFilter and videoFilter use the same enum serializer but indexes 8 and 9; swapping
        // those indexes would quietly exchange the two filters on read.
        if (outp.shouldEncodeElementDefault(desc, 8) || value.audioFilter != MediaFilter.Loose) {
            outp.encodeSerializableElement(desc, 8, createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()), value.audioFilter)
        }
        if (outp.shouldEncodeElementDefault(desc, 9) || value.videoFilter != MediaFilter.Loose) {
            outp.encodeSerializableElement(desc, 9, createSimpleEnumSerializer("com.bitmovin.player.api.media.MediaFilter", MediaFilter.values()), value.videoFilter)
        }
        if (outp.shouldEncodeElementDefault(desc, 10) || value.handleAudioFocus) {
            outp.encodeBooleanElement(desc, 10, value.handleAudioFocus)
        }
        if (outp.shouldEncodeElementDefault(desc, 11) || value.handleAudioBecomingNoisy) {
            outp.encodeBooleanElement(desc, 11, value.handleAudioBecomingNoisy)
        }
        // This point is reached even when every element was skipped, which gives an empty
        // structure for an all-default config.
        outp.endStructure(desc)
    }
}
