/*
 * Reads and writes a payload of unrecognised type, and only id is kept. fromJson skips every other
 * key and requires a non-null id. toJson writes an object containing id alone, so any other fields
 * read from the input are not written back.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EntryPayload_UnknownEntryPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<EntryPayload.UnknownEntryPayload>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * The capacity of 54 equals the label length: 21 + 32 + 1.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("EntryPayload.UnknownEntryPayload").append(')')
    }

    /**
     * A repeated id keeps the last value. An explicit null id throws before the object is
     * finished.
     */
    override fun fromJson(reader: JsonReader): EntryPayload.UnknownEntryPayload {
        var id: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                -1 -> {
                    // Every key other than id, including any entryType, is discarded here.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return EntryPayload.UnknownEntryPayload(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: EntryPayload.UnknownEntryPayload?) {
        // A null value is rejected. Use nullSafe to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
