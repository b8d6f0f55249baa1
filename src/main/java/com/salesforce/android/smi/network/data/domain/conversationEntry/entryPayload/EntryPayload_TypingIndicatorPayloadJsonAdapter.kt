/*
 * Converts a typing-indicator payload to and from a JSON object with the keys id, startedTimestamp
 * and entryType. Its Moshi instance supplies three adapters once, at construction, and both
 * directions reuse them. fromJson reads the keys in any order into nullable locals and then builds
 * the payload, requiring id and startedTimestamp. entryType is set afterwards, and only when it
 * was present. toJson always writes all three keys, so its output can be read back by fromJson.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EntryPayload_TypingIndicatorPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<EntryPayload.TypingIndicatorPayload>() {
    /**
     * selectName returns each name's position in this list, and fromJson branches on that
     * position. If you reorder these names, you must also reorder the when branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "startedTimestamp", "entryType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "startedTimestamp")

    private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
        moshi.adapter(
            ConversationEntryType::class.java,
            emptySet(),
            "entryType"
        )

    /**
     * The capacity of 57 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 35 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("EntryPayload.TypingIndicatorPayload")
            .append(')')
    }

    /**
     * A null local means the key has not been seen yet. If a key appears twice, the later value
     * wins. An explicit JSON null for a known key throws at once instead of counting as absent.
     */
    override fun fromJson(reader: JsonReader): EntryPayload.TypingIndicatorPayload {
        var id: String? = null
        var startedTimestamp: Long? = null
        var entryType: ConversationEntryType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> startedTimestamp = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("startedTimestamp", "startedTimestamp", reader)
                2 -> entryType = conversationEntryTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("entryType", "entryType", reader)
                -1 -> {
                    // Both the unknown name and its value must be consumed. Otherwise the reader
                    // would be left mid-member and the next hasNext or selectName would fail.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing id or startedTimestamp throws here and names the absent key. For example,
        // {"id":"a","startedTimestamp":5} succeeds and keeps the payload's own entryType.
        return EntryPayload.TypingIndicatorPayload(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            startedTimestamp = startedTimestamp
                ?: throw Util.missingProperty(
                    "startedTimestamp",
                    "startedTimestamp",
                    reader
                )
        ).apply {
            // Keep the payload's default entry type when none was read
            this.entryType = entryType ?: this.entryType
        }
    }

    override fun toJson(writer: JsonWriter, value: EntryPayload.TypingIndicatorPayload?) {
        // This adapter does not accept null. Callers that need to write null must wrap it with
        // nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("startedTimestamp")
        longAdapter.toJson(writer, value.startedTimestamp)
        writer.name("entryType")
        conversationEntryTypeAdapter.toJson(writer, value.entryType)
        writer.endObject()
    }
}
