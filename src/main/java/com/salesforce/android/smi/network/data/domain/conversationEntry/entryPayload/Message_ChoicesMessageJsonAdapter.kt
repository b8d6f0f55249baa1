/*
 * Converts the JSON form of a choices message to a Message.ChoicesMessage and back with Moshi.
 * fromJson matches each key against options and passes its value to one of the per-type adapters
 * built from the shared Moshi instance. It also records in a bit mask which defaultable
 * constructor arguments were found. If all of them were found, the constructor is called directly;
 * otherwise a defaults constructor is looked up once, cached in constructorRef, and called with
 * the mask. isNewMessagingSession is not a constructor argument and is assigned afterwards.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [Message.ChoicesMessage].
 */
class Message_ChoicesMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Message.ChoicesMessage>() {
    /**
     * Key order fixes the index that selectName returns, so the when branches in fromJson must
     * stay in step with this list, and a new key needs a new branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "inReplyToMessageId",
        "choices",
        "channelAddressIdentifier",
        "routingAttributes",
        "isNewMessagingSession",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, setOf<Annotation>(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, setOf<Annotation>(), "inReplyToMessageId")

    /**
     * The JSON key is choices but the Kotlin property is content, and both names appear in null
     * and missing-property errors.
     */
    private val choicesFormatAdapter: JsonAdapter<ChoicesFormat> =
        moshi.adapter<ChoicesFormat>(ChoicesFormat::class.java, setOf<Annotation>(), "content")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> = moshi
        .adapter<Map<String, Any?>?>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Any::class.java
            ),
            setOf<Annotation>(),
            "routingAttributes"
        )

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, setOf<Annotation>(), "isNewMessagingSession")

    /**
     * Filled lazily by fromJson; two threads may both look it up, and either result serves because
     * both lookups find an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Message.ChoicesMessage>? = null

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("Message.ChoicesMessage").append(')')
        }
    }

        override fun fromJson(reader: JsonReader): Message.ChoicesMessage {
        var id: String? = null
        var inReplyToMessageId: String? = null
        var choices: ChoicesFormat? = null
        var channelAddressIdentifier: String? = null
        var routingAttributes: Map<String, Any?>? = null
        var isNewMessagingSession: Boolean? = null
        // Records whether the key appeared, so a JSON null still overwrites the property while an
        // absent key leaves the instance's own value in place.
        var isNewMessagingSessionSet = false

        // Starts with every bit set; bits 1, 4 and 5 are cleared when inReplyToMessageId,
        // channelAddressIdentifier and routingAttributes are read, matching their constructor
        // positions.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, name and value, so the reader stays positioned at
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A present-but-null id is rejected here, while an absent id is caught after
                    // the loop as a missing property.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }

                1 -> {
                    inReplyToMessageId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    choices = choicesFormatAdapter.fromJson(reader)
                    if (choices == null) {
                        throw Util.unexpectedNull("content", "choices", reader)
                    }
                }

                3 -> {
                    channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                4 -> {
                    routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                5 -> {
                    isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
                    isNewMessagingSessionSet = true
                }
            }
        }
        reader.endObject()

        // 0xffffffcd has every bit set except 1, 4 and 5, so this holds only when all three
        // optional keys were read. For example, without routingAttributes the mask ends as
        // 0xffffffed and the reflection path runs.
        val message = if (mask == 0xffffffcd.toInt()) {
            Message.ChoicesMessage(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                inReplyToMessageId = inReplyToMessageId,
                content = choices ?: throw Util.missingProperty("content", "choices", reader),
                channelAddressIdentifier = channelAddressIdentifier,
                routingAttributes = routingAttributes
            )
        } else {
            // Reflection constructor
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter list ends with the int mask and the marker type that Kotlin
                // appends to a constructor with default arguments.
                localConstructor = Message.ChoicesMessage::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    ChoicesFormat::class.java,
                    Message::class.java,
                    String::class.java,
                    Map::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }

            // Arguments to Ctor
            val args = arrayOfNulls<Any>(8)
            args[0] = id ?: throw Util.missingProperty("id", "id", reader)
            args[1] = inReplyToMessageId
            args[2] = choices ?: throw Util.missingProperty("content", "choices", reader)
            // The Message parameter is never read from JSON, so it is passed as null and its bit 3
            // stays set, leaving its value to the constructor's default.
            args[3] = null
            args[4] = channelAddressIdentifier
            args[5] = routingAttributes
            // Each still-set bit makes the constructor take the declared default for that
            // parameter instead of the passed value, where one is declared.
            args[6] = mask
            args[7] = null
            localConstructor.newInstance(*args)
        }

        if (isNewMessagingSessionSet) {
            message.isNewMessagingSession = isNewMessagingSession
        }

        return message
    }

    override fun toJson(writer: JsonWriter, value_: Message.ChoicesMessage?) {
        // Null is refused rather than written as JSON null; callers that need nulls wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Key names are written in the same order as options, each one regardless of its value,
        // and the content property goes out under the key choices.
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("inReplyToMessageId")
        nullableStringAdapter.toJson(writer, value_.inReplyToMessageId)
        writer.name("choices")
        choicesFormatAdapter.toJson(writer, value_.content)
        writer.name("channelAddressIdentifier")
        nullableStringAdapter.toJson(writer, value_.channelAddressIdentifier)
        writer.name("routingAttributes")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.routingAttributes)
        // isNewMessagingSession is written like the other fields, although on reading it is
        // assigned after construction.
        writer.name("isNewMessagingSession")
        nullableBooleanAdapter.toJson(writer, value_.isNewMessagingSession)
        writer.endObject()
    }
}
