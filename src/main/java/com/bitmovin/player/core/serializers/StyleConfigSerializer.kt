// Uses the serialization plugin's internal helpers directly.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer

/**
 * Serializes StyleConfig as six optional elements. Encoding skips values equal to the decode-side
 * defaults unless the encoder asks for defaults, and decoding fills absent elements with those
 * same defaults.
 */
internal object StyleConfigSerializer : KSerializer<StyleConfig> {
    /**
     * Indices 0 to 5 follow this order and match the flag bits 1, 2, 4, 8, 16 and 32 used below.
     * Element 0 is named "ux" while it carries isUiEnabled. Because every element is optional,
     * none is required in the input.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.ui.StyleConfig", null, 6
    ).apply {
        addElement("ux", true)
        addElement("css", true)
        addElement("supplemental_css", true)
        addElement("js", true)
        addElement("hideFirstFrame", true)
        addElement("scalingMode", true)
    }

    override fun deserialize(decoder: Decoder): StyleConfig {
        val serialDescriptor = descriptor
        val composite = decoder.beginStructure(serialDescriptor)
        var decodedScalingMode: ScalingMode? = null
        // Each bit records that the matching element appeared. A clear bit makes the default take
        // over once decoding ends.
        var flags = 0
        var decodedUiEnabled = false
        var decodedCss: String? = null
        var decodedSupplementalCss: String? = null
        var decodedJs: String? = null
        var decodedHideFirstFrame = false
        // Sequential formats supply all six elements in order, so 63 sets every bit and no default
        // applies.
        if (composite.decodeSequentially()) {
            decodedUiEnabled = composite.decodeBooleanElement(serialDescriptor, 0)
            decodedCss = composite.decodeStringElement(serialDescriptor, 1)
            // Supplemental CSS is the only nullable element. The other elements are read as
            // non-null booleans, strings or an enum.
            decodedSupplementalCss = composite.decodeNullableSerializableElement<String>(serialDescriptor, 2, StringSerializer, null)
            decodedJs = composite.decodeStringElement(serialDescriptor, 3)
            decodedHideFirstFrame = composite.decodeBooleanElement(serialDescriptor, 4)
            // The enum serializer is rebuilt from ScalingMode.values() on each call, and the same
            // construction is used when encoding.
            decodedScalingMode = composite.decodeSerializableElement<ScalingMode?>(serialDescriptor, 5, createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode",
                ScalingMode.values()),
                null)
            flags = 63 // 0b111111
        } else {
            var decoding = true
            while (decoding) {
                val index = composite.decodeElementIndex(serialDescriptor)
                // -1 ends the loop, and any index outside 0..5 throws UnknownFieldException. A
                // repeated index simply overwrites the earlier value and sets the same bit again.
                if (index == -1) {
                    decoding = false
                } else if (index == 0) {
                    decodedUiEnabled = composite.decodeBooleanElement(serialDescriptor, 0)
                    flags = flags or 1
                } else if (index == 1) {
                    decodedCss = composite.decodeStringElement(serialDescriptor, 1)
                    flags = flags or 2
                } else if (index == 2) {
                    // The previous value is handed to the nullable decoder so that a repeated key
                    // sees the earlier string.
                    decodedSupplementalCss = composite.decodeNullableSerializableElement<String>(serialDescriptor, 2, StringSerializer,
                        decodedSupplementalCss)
                    flags = flags or 4
                } else if (index == 3) {
                    decodedJs = composite.decodeStringElement(serialDescriptor, 3)
                    flags = flags or 8
                } else if (index == 4) {
                    decodedHideFirstFrame = composite.decodeBooleanElement(serialDescriptor, 4)
                    flags = flags or 16
                } else if (index == 5) {
                    decodedScalingMode = composite.decodeSerializableElement<ScalingMode?>(serialDescriptor, 5, createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode",
                        ScalingMode.values()),
                        decodedScalingMode)
                    flags = flags or 32
                } else {
                    throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(serialDescriptor)
        // Absent elements take these defaults: UI enabled, the bundled asset CSS and JS paths, no
        // supplemental CSS, hideFirstFrame false and ScalingMode.Fit. Example: input holding only
        // css gives flags 2, so all other values here come from defaults.
        val isUiEnabled = if ((flags and 1) == 0) true else decodedUiEnabled
        // The !! holds because bit 2 is set only after decodeStringElement has assigned a non-null
        // string.
        val playerUiCss = if ((flags and 2) == 0) "file:///android_asset/bitmovinplayer-ui.css" else decodedCss!!
        val supplementalPlayerUiCss = if ((flags and 4) == 0) null else decodedSupplementalCss
        val playerUiJs = if ((flags and 8) == 0) "file:///android_asset/bitmovinplayer-ui.js" else decodedJs!!
        val hideFirstFrame = if ((flags and 16) == 0) false else decodedHideFirstFrame
        // The cast is reached only when bit 32 was set, which means the enum element was decoded.
        val scalingMode = if ((flags and 32) == 0) ScalingMode.Fit else decodedScalingMode as ScalingMode
        return StyleConfig(isUiEnabled, playerUiCss, supplementalPlayerUiCss, playerUiJs, hideFirstFrame, scalingMode)
    }

    override fun serialize(encoder: Encoder, value: StyleConfig) {
        val serialDescriptor = descriptor
        val composite = encoder.beginStructure(serialDescriptor)
        // Each element is written if the encoder requests defaults or the value differs from its
        // decode default. For example, when defaults are not encoded, a config changed only in
        // hideFirstFrame writes just element 4.
        if (composite.shouldEncodeElementDefault(serialDescriptor, 0) || !value.isUiEnabled) {
            composite.encodeBooleanElement(serialDescriptor, 0, value.isUiEnabled)
        }
        if (composite.shouldEncodeElementDefault(serialDescriptor, 1) || value.playerUiCss != "file:///android_asset/bitmovinplayer-ui.css") {
            composite.encodeStringElement(serialDescriptor, 1, value.playerUiCss)
        }
        // When defaults are requested, a null supplemental CSS is written explicitly as null.
        // Otherwise only a non-null value is written.
        if (composite.shouldEncodeElementDefault(serialDescriptor, 2) || value.supplementalPlayerUiCss != null) {
            composite.encodeNullableSerializableElement(serialDescriptor, 2, StringSerializer, value.supplementalPlayerUiCss)
        }
        if (composite.shouldEncodeElementDefault(serialDescriptor, 3) || value.playerUiJs != "file:///android_asset/bitmovinplayer-ui.js") {
            composite.encodeStringElement(serialDescriptor, 3, value.playerUiJs)
        }
        if (composite.shouldEncodeElementDefault(serialDescriptor, 4) || value.isHideFirstFrame) {
            composite.encodeBooleanElement(serialDescriptor, 4, value.isHideFirstFrame)
        }
        // Comparing against ScalingMode.Fit mirrors the default chosen in deserialize, so omitted
        // values decode back to the same mode.
        if (composite.shouldEncodeElementDefault(serialDescriptor, 5) || value.scalingMode != ScalingMode.Fit) {
            composite.encodeSerializableElement(serialDescriptor, 5, createSimpleEnumSerializer("com.bitmovin.player.api.ui.ScalingMode",
                ScalingMode.values()),
                value.scalingMode)
        }
        composite.endStructure(serialDescriptor)
    }
}
