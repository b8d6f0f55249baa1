/*
 * Converts a StaticContentFormat.AttachmentsFormat to and from a JSON object with the keys "text",
 * "attachments" and "attachmentType". "text" may be null or absent, "attachments" is required and
 * non-null, and "attachmentType" may be omitted so that the constructor's default applies.
 * fromJson uses a bit mask to record whether attachmentType was read. That mask chooses between
 * the plain constructor and Kotlin's defaults-aware constructor, which is found by reflection once
 * and cached. toJson always writes all three keys, including a null text.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.AttachmentType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.io.IOException
import java.lang.reflect.Constructor

import java.util.Collections

@Suppress("DEPRECATION_ERROR")
internal class StaticContentFormat_AttachmentsFormatJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StaticContentFormat.AttachmentsFormat>() {

    /**
     * Indices 0, 1 and 2 match the when branches in fromJson, and index 2 is also the mask bit
     * that tracks attachmentType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "attachments", "attachmentType")

    /**
     * Nullable, so a JSON null or a missing "text" key leaves text as null without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            Collections.emptySet(),
            "text"
        )

    private val listOfFileAssetAdapter: JsonAdapter<List<FileAsset>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FileAsset::class.java),
            Collections.emptySet(),
            "attachments"
        )

    private val attachmentTypeAdapter: JsonAdapter<AttachmentType> =
        moshi.adapter(
            AttachmentType::class.java,
            Collections.emptySet(),
            "attachmentType"
        )

    @Volatile
    private var constructorRef: Constructor<StaticContentFormat.AttachmentsFormat>? = null

    override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(")
        append("StaticContentFormat.AttachmentsFormat")
        append(')')
    }

    override fun fromJson(reader: JsonReader): StaticContentFormat.AttachmentsFormat {
        var text: String? = null
        var attachments: List<FileAsset>? = null
        var attachmentType: AttachmentType? = null
        // Bit 2 is cleared once attachmentType is read; a set bit tells the constructor to use its default
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> text = nullableStringAdapter.fromJson(reader)

                1 -> {
                    attachments = listOfFileAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attachments", "attachments", reader
                    )
                }

                2 -> {
                    attachmentType = attachmentTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "attachmentType", "attachmentType", reader
                    )
                    // 0xFFFFFFFB is -1 with bit 2 cleared (value 4), so mask0 goes from -1 to -5.
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }
            }
        }
        reader.endObject()
        // Equality means bit 2 was cleared, so attachmentType was read and no default is needed.
        // For example, JSON with only "attachments" keeps mask0 at -1 and takes the else branch.
        return if (mask0 == 0xFFFFFFFB.toInt()) {
            // The elvis throws on a missing key and also lets the compiler treat attachments as
            // non-null in the call below.
            attachments ?: throw Util.missingProperty("attachments", "attachments", reader)
            StaticContentFormat.AttachmentsFormat(
                text = text,
                attachments = attachments,
                attachmentType = attachmentType as AttachmentType,
            )
        } else {
            // The parameter list is the three properties, then an int mask, then a marker; a set
            // bit in the mask makes the constructor use the default for that parameter.
            val localConstructor: Constructor<StaticContentFormat.AttachmentsFormat> =
                constructorRef ?: StaticContentFormat.AttachmentsFormat::class.java.getDeclaredConstructor(
                    String::class.java,
                    List::class.java,
                    AttachmentType::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // attachmentType is null here and is ignored because bit 2 of mask0 is set; the
            // trailing null fills the marker parameter.
            localConstructor.newInstance(
                text,
                attachments ?: throw Util.missingProperty("attachments", "attachments", reader),
                attachmentType,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: StaticContentFormat.AttachmentsFormat?) {
        // Null is rejected rather than written as JSON null; nullable callers must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("attachments")
        listOfFileAssetAdapter.toJson(writer, value_.attachments)
        writer.name("attachmentType")
        attachmentTypeAdapter.toJson(writer, value_.attachmentType)
        writer.endObject()
    }
}
