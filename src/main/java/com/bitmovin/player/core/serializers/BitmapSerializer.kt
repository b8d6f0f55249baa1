/*
 * Turns an Android Bitmap into a PNG data URI string for kotlinx.serialization, declared as a
 * STRING primitive. Only writing is supported, and reading one back always throws.
 */
package com.bitmovin.player.core.serializers

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object BitmapSerializer : KSerializer<Bitmap> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("bitmap", PrimitiveKind.STRING)

    /**
     * The Nothing return type still satisfies KSerializer<Bitmap>, because Nothing is a subtype of
     * every type.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing Bitmap not implemented")
    }

    override fun serialize(encoder: Encoder, value: Bitmap) {
        val outputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 is ignored by the compressor.
        value.compress(Bitmap.CompressFormat.PNG, 100, outputStream)

        // Base64.DEFAULT wraps long output with line breaks, so the encoded string can contain
        // newlines.
        val bitmapString = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)

        encoder.encodeString("data:image/png;base64,$bitmapString")
    }
}
