/*
 * Converts EntryPayload.AcknowledgeDeliveryPayload to and from a JSON object with four keys: id,
 * acknowledgedConversationEntryIdentifier, acknowledgementTimestamp and entryType. fromJson
 * matches each key to an index in the options table and reads its value through a delegate adapter
 * taken from the Moshi instance in the constructor. After the object closes, it builds the payload
 * from the three required fields and then assigns entryType. toJson writes all four keys back in
 * the same order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class `EntryPayload_AcknowledgeDeliveryPayloadJsonAdapter`(moshi: Moshi) :
    JsonAdapter<EntryPayload.AcknowledgeDeliveryPayload>() {
    /**
     * The key order fixes indices 0 to 3 returned by selectName; reordering names without changing
     * the when branches would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "acknowledgedConversationEntryIdentifier", "acknowledgementTimestamp", "entryType")

    /**
     * One String adapter serves both id and acknowledgedConversationEntryIdentifier.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "id")

    /**
     * Built for the primitive long type, so a JSON null is turned away in fromJson rather than
     * stored.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "acknowledgementTimestamp")

    private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
        moshi.adapter(ConversationEntryType::class.java, emptySet(), "entryType")

    /**
     * Capacity 61 is the exact length of the appended text: 21 for the prefix, 39 for the type
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(61) {
            append("GeneratedJsonAdapter(").append("EntryPayload.AcknowledgeDeliveryPayload")
            append(')') }

    override fun fromJson(reader: JsonReader): EntryPayload.AcknowledgeDeliveryPayload {
        // Each field starts null so a key absent from the JSON can be detected after the loop; a
        // repeated key simply overwrites the earlier value.
        var id: String? = null
        var acknowledgedConversationEntryIdentifier: String? = null
        var acknowledgementTimestamp: Long? = null
        var entryType: ConversationEntryType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for a key throws unexpectedNull at once, even though the
                // local variable is nullable.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id",
                    "id", reader)
                1 -> acknowledgedConversationEntryIdentifier =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "acknowledgedConversationEntryIdentifier",
                            "acknowledgedConversationEntryIdentifier", reader)
                2 -> acknowledgementTimestamp = longAdapter.fromJson(reader) ?: throw
                        unexpectedNull("acknowledgementTimestamp",
                            "acknowledgementTimestamp", reader)
                3 -> entryType = conversationEntryTypeAdapter.fromJson(reader) ?: throw
                        unexpectedNull("entryType", "entryType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any of the three required keys still unset here throws missingProperty; entryType is not
        // a constructor argument.
        return EntryPayload.AcknowledgeDeliveryPayload(
            id = id ?: throw missingProperty("id", "id", reader),
            acknowledgedConversationEntryIdentifier = acknowledgedConversationEntryIdentifier ?:
                    throw missingProperty("acknowledgedConversationEntryIdentifier",
                        "acknowledgedConversationEntryIdentifier", reader),
            acknowledgementTimestamp = acknowledgementTimestamp ?: throw
                    missingProperty("acknowledgementTimestamp", "acknowledgementTimestamp", reader)
        ).apply {
            // When the JSON had no entryType, the value the payload already holds after
            // construction is kept.
            this.entryType = entryType ?: this.entryType
        }
    }

    override fun toJson(writer: JsonWriter, value_: EntryPayload.AcknowledgeDeliveryPayload?) {
        // A null payload is refused; callers that must write nulls wrap this adapter with
        // nullSafe().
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
        writer.name("entryType")
        conversationEntryTypeAdapter.toJson(writer, value_.entryType)
        writer.endObject()
    }
}
