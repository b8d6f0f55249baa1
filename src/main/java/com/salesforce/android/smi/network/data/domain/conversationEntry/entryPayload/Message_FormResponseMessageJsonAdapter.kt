/*
 * Reads and writes a Message.FormResponseMessage as a JSON object with Moshi, keeping the form
 * payload under the JSON key "formResponse" while the Kotlin property is content. fromJson walks
 * the object once and fills local variables for each known key. Two bitmasks record which optional
 * keys appeared. These masks decide between the plain constructor and a cached reflective
 * constructor that applies Kotlin default arguments. isNewMessagingSession is not a constructor
 * parameter, so it is assigned afterwards. toJson writes the same six keys back in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Collections
import java.lang.reflect.Constructor

public class Message_FormResponseMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Message.FormResponseMessage>() {
  /**
   * selectName returns the position of a key in this list, and each branch of the when in fromJson
   * depends on that position, so reordering the list breaks decoding.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "inReplyToMessageId",
      "formResponse", "channelAddressIdentifier", "routingAttributes", "isNewMessagingSession")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Collections.emptySet(), "id")

  /**
   * This one adapter reads and writes both inReplyToMessageId and channelAddressIdentifier.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, Collections.emptySet(),
      "inReplyToMessageId")

  private val formResponseFormatAdapter: JsonAdapter<FormResponseFormat> =
      moshi.adapter(FormResponseFormat::class.java, Collections.emptySet(), "content")

  /**
   * Decodes a JSON object with String keys and untyped values; a JSON null yields a null map.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), Collections.emptySet(), "routingAttributes")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, Collections.emptySet(),
      "isNewMessagingSession")

  @Volatile
  private var constructorRef: Constructor<Message.FormResponseMessage>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("Message.FormResponseMessage").append(')') }

  override fun fromJson(reader: JsonReader): Message.FormResponseMessage {
    var result: Message.FormResponseMessage? = null
    // Starts with every bit set; each optional key that is read clears its bit, following Kotlin's
    // default-argument mask where bit i stands for constructor parameter i.
    var mask0 = -1
    // Becomes 1 once the isNewMessagingSession key has been seen, whatever its value.
    var mask1 = 0
    reader.beginObject()
    var id: String? = null
    var inReplyToMessageId: String? = null
    var formResponseFormat: FormResponseFormat? = null
    var routingAttributes: Map<String, Any?>? = null
    var channelAddressIdentifier: String? = null
    var isNewMessagingSession: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped together with their values.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null here fails at once, while an absent id only fails after the object
        // is read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "id", "id", reader)
        1 -> {
          inReplyToMessageId = nullableStringAdapter.fromJson(reader)
          // Clears bit 1, the position of inReplyToMessageId in the constructor.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> formResponseFormat = formResponseFormatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "formResponse", reader)
        3 -> {
              channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffef.toInt()
            }
        4 -> {
              routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffdf.toInt()
            }
        5 -> {
          isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
          mask1 = 0x1
        }
        else -> Unit
      }
    }
    reader.endObject()
    // 0xffffffcd is -1 with bits 1, 4 and 5 cleared, so this holds only when all three optional
    // keys were present; for example, inReplyToMessageId alone leaves 0xfffffffd and falls through
    // to the reflective path.
    if (mask0 == 0xffffffcd.toInt()) {
      id ?: throw Util.missingProperty("id", "id", reader)

      formResponseFormat ?: throw Util.missingProperty("content", "formResponse", reader)

      result = Message.FormResponseMessage(
        id = id,
        inReplyToMessageId = inReplyToMessageId,
        content = formResponseFormat,
        channelAddressIdentifier = channelAddressIdentifier,
        routingAttributes = routingAttributes
      )
    } else {
      // The parameter types must match the constructor exactly; the trailing Int and marker are
      // Kotlin's default-argument mask and placeholder.
      val localConstructor: Constructor<Message.FormResponseMessage> = this.constructorRef ?:
      Message.FormResponseMessage::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, FormResponseFormat::class.java, Message::class.java,
          String::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // With only id and formResponse present, mask0 stays -1, so the defaults apply for every
      // optional parameter, including the Message-typed one passed as null here.
      result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          inReplyToMessageId,
          formResponseFormat ?: throw Util.missingProperty("content", "formResponse", reader),
          null,
          channelAddressIdentifier,
          routingAttributes,
          mask0,
          null)
    }
    // Assigned only when the key appeared, so an explicit null overwrites the value but an absent
    // key keeps whatever the constructor set.
    if (mask1 != 0) result.isNewMessagingSession = isNewMessagingSession
    return result
  }

  /**
   * Writes all six names every time; whether null values show up as JSON null or are omitted
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: Message.FormResponseMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("inReplyToMessageId")
    nullableStringAdapter.toJson(writer, value_.inReplyToMessageId)
    writer.name("formResponse")
    formResponseFormatAdapter.toJson(writer, value_.content)
    writer.name("channelAddressIdentifier")
    nullableStringAdapter.toJson(writer, value_.channelAddressIdentifier)
    writer.name("routingAttributes")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.routingAttributes)
    writer.name("isNewMessagingSession")
    nullableBooleanAdapter.toJson(writer, value_.isNewMessagingSession)
    writer.endObject()
  }
}
