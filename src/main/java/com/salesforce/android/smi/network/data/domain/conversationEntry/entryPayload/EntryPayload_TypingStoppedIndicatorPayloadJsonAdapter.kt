/*
 * Converts a typing-stopped payload to and from a JSON object with the keys id, timestamp and
 * entryType. The three delegate adapters are fetched from Moshi when the adapter is constructed.
 * fromJson collects known keys in any order, skips unknown ones, and fails if id or timestamp is
 * missing or explicitly null. The entry type is copied onto the built payload only when it was
 * read. toJson writes every key unconditionally.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EntryPayload_TypingStoppedIndicatorPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<EntryPayload.TypingStoppedIndicatorPayload>() {
    /**
     * The position of each name matches a when branch in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "timestamp", "entryType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "timestamp")

    private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
        moshi.adapter(ConversationEntryType::class.java, emptySet(), "entryType")

    /**
     * The capacity of 64 matches the label's length: 21 characters of prefix, 42 of type name and
     * 1 closing parenthesis.
     */
    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("EntryPayload.TypingStoppedIndicatorPayload")
            .append(')')
    }

    /**
     * An explicit null for any known key throws unexpectedNull. A missing key is detected only
     * after endObject.
     */
    override fun fromJson(reader: JsonReader): EntryPayload.TypingStoppedIndicatorPayload {
        var id: String? = null
        var timestamp: Long? = null
        var entryType: ConversationEntryType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> timestamp = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                2 -> entryType = conversationEntryTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("entryType", "entryType", reader)
                -1 -> {
                    // Unrecognised members are discarded whole, so extra server fields do not
                    // break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"timestamp":3} throws a missingProperty error for id.
        // {"id":"x","timestamp":3,"extra":1} builds a payload with the default entryType.
        return EntryPayload.TypingStoppedIndicatorPayload(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        ).apply {
            // Keep the payload's default entry type when none was read
            this.entryType = entryType ?: this.entryType
        }
    }

    override fun toJson(writer: JsonWriter, value: EntryPayload.TypingStoppedIndicatorPayload?) {
        // Null input throws here rather than writing a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("entryType")
        conversationEntryTypeAdapter.toJson(writer, value.entryType)
        writer.endObject()
    }
}
