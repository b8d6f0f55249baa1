/*
 * Converts a typing-started payload to and from a JSON object whose time key is named timestamp.
 * One Moshi instance supplies the string, long and entry-type adapters, and they are reused for
 * every call. fromJson gathers the three keys in any order and ignores all others. It then
 * requires id and timestamp before it builds the object. toJson emits id, timestamp and entryType
 * in that fixed order, so fromJson can read its output back.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EntryPayload_TypingStartedIndicatorPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<EntryPayload.TypingStartedIndicatorPayload>() {
    /**
     * Each name's index here is the branch number matched in fromJson. Adding a key means adding
     * both a name and a branch.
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
     * 64 is the exact length of
     * "GeneratedJsonAdapter(EntryPayload.TypingStartedIndicatorPayload)": 21 + 42 + 1.
     */
    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("EntryPayload.TypingStartedIndicatorPayload")
            .append(')')
    }

    /**
     * Values are held as nullable locals until the object closes, because keys can arrive in any
     * order. A repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): EntryPayload.TypingStartedIndicatorPayload {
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
                    // Skipping both the name and the value lets extra fields pass without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // entryType is not a constructor argument, so it is assigned afterwards. When it is
        // absent, the payload's default stays. When it is missing, timestamp throws a
        // missingProperty error.
        return EntryPayload.TypingStartedIndicatorPayload(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        ).apply {
            // Keep the payload's default entry type when none was read
            this.entryType = entryType ?: this.entryType
        }
    }

    override fun toJson(writer: JsonWriter, value: EntryPayload.TypingStartedIndicatorPayload?) {
        // A null value is rejected here. Writing null is left to a nullSafe wrapper.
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
