/*
 * Converts a ResultFormResponseFormat to and from a JSON object whose only key is "result". The
 * FormResult value is delegated to an adapter that the Moshi instance supplies at construction.
 * fromJson skips unknown keys and requires "result" to be present and non-null. toJson writes that
 * one key and rejects a null value.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.JsonWriter

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.io.IOException

import java.util.Collections

internal class FormResponseFormat_ResultFormResponseFormatJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FormResponseFormat.ResultFormResponseFormat>() {

    /**
     * Index 0 is the only match and is the branch number used in fromJson; every other key gives
     * -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val formResultAdapter: JsonAdapter<FormResult> =
        moshi.adapter(
            FormResult::class.java,
            Collections.emptySet(),
            "result"
        )

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(")
        append("FormResponseFormat.ResultFormResponseFormat")
        append(')')
    }

    override fun fromJson(reader: JsonReader): FormResponseFormat.ResultFormResponseFormat {
        var result: FormResult? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped together with their values, and a repeated "result" key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null fails here, while a missing key fails only after
                // endObject.
                0 -> result = formResultAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("result", "result", reader)
            }
        }
        reader.endObject()
        // A null local here means the key never appeared, which triggers missingProperty.
        return FormResponseFormat.ResultFormResponseFormat(
            result = result ?: throw Util.missingProperty("result", "result", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: FormResponseFormat.ResultFormResponseFormat?) {
        // Null is rejected rather than written as JSON null; nullable callers must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        formResultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
