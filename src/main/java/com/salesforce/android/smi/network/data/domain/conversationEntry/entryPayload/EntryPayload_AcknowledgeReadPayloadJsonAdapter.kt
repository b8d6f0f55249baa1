/*
 * Maps EntryPayload.AcknowledgeReadPayload to and from a JSON object using the same four keys as
 * the delivery acknowledgement. Reading walks the object key by key, picks the delegate adapter by
 * the key's options index, and fails on explicit nulls. Once the object ends, the payload is
 * constructed from id, the acknowledged entry identifier and the timestamp, with entryType set
 * afterwards only if it was present. Writing emits every key in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class `EntryPayload_AcknowledgeReadPayloadJsonAdapter`(moshi: Moshi) :
    JsonAdapter<EntryPayload.AcknowledgeReadPayload>() {
    /**
     * selectName yields 0 for id through 3 for entryType, and -1 for any other name; the when
     * branches in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "acknowledgedConversationEntryIdentifier", "acknowledgementTimestamp", "entryType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Primitive long delegate: the timestamp must be a JSON number.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "acknowledgementTimestamp")

    private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
        moshi.adapter(ConversationEntryType::class.java, emptySet(), "entryType")

    /**
     * 57 equals 21 characters of prefix, 35 of type name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(57) {
            append("GeneratedJsonAdapter(").append("EntryPayload.AcknowledgeReadPayload")
            append(')') }

    override fun fromJson(reader: JsonReader): EntryPayload.AcknowledgeReadPayload {
        // Nulls mark keys not yet seen; if a key appears twice, the last value wins.
        var id: String? = null
        var acknowledgedConversationEntryIdentifier: String? = null
        var acknowledgementTimestamp: Long? = null
        var entryType: ConversationEntryType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id",
                    "id", reader)
                1 -> acknowledgedConversationEntryIdentifier =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "acknowledgedConversationEntryIdentifier",
                            "acknowledgedConversationEntryIdentifier", reader)
                // A null timestamp is rejected here, not defaulted to zero.
                2 -> acknowledgementTimestamp = longAdapter.fromJson(reader) ?: throw
                        unexpectedNull("acknowledgementTimestamp",
                            "acknowledgementTimestamp", reader)
                3 -> entryType = conversationEntryTypeAdapter.fromJson(reader) ?: throw
                        unexpectedNull("entryType", "entryType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consuming the unknown name and its whole value, nested objects included,
                    // keeps the loop aligned on key boundaries.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing id, acknowledged identifier or timestamp raises missingProperty naming that key.
        return EntryPayload.AcknowledgeReadPayload(
            id = id ?: throw missingProperty("id", "id", reader),
            acknowledgedConversationEntryIdentifier = acknowledgedConversationEntryIdentifier ?:
                    throw missingProperty("acknowledgedConversationEntryIdentifier",
                        "acknowledgedConversationEntryIdentifier", reader),
            acknowledgementTimestamp = acknowledgementTimestamp ?: throw
                    missingProperty("acknowledgementTimestamp", "acknowledgementTimestamp", reader)
        ).apply {
            // Without an entryType key, the payload keeps whatever entryType it was constructed
            // with.
            this.entryType = entryType ?: this.entryType
        }
    }

    override fun toJson(writer: JsonWriter, value_: EntryPayload.AcknowledgeReadPayload?) {
        // Writing a null payload directly throws; nullSafe() is needed for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("acknowledgedConversationEntryIdentifier")
        stringAdapter.toJson(writer, value_.acknowledgedConversationEntryIdentifier)
        writer.name("acknowledgementTimestamp")
        longAdapter.toJson(writer, value_.acknowledgementTimestamp)
        // entryType is always written, so the JSON produced here always carries all four keys.
        writer.name("entryType")
        conversationEntryTypeAdapter.toJson(writer, value_.entryType)
        writer.endObject()
    }
}
