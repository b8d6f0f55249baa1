/*
 * Reads and writes ChoicesResponseMessage as a JSON object for Moshi, mapping the
 * "choicesResponse" key to the content property. fromJson collects each known key into a local and
 * clears a bit in mask1 for each optional constructor argument it reads. If all three optional
 * arguments were read, it calls the constructor directly; otherwise it calls the reflective
 * defaults constructor cached in constructorRef. isNewMessagingSession is not a constructor
 * argument, so it is assigned after construction. toJson writes the same six keys in a fixed
 * order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message.ChoicesResponseMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Message_ChoicesResponseMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChoicesResponseMessage>() {
  /**
   * The position of each key is the index selectName returns, and the when branches in fromJson
   * match on that index, so reordering these keys breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "inReplyToMessageId", "choicesResponse", "channelAddressIdentifier", "routingAttributes",
      "isNewMessagingSession")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "inReplyToMessageId")

  private val choicesResponseFormatAdapter: JsonAdapter<ChoicesResponseFormat> =
      moshi.adapter(ChoicesResponseFormat::class.java, emptySet(), "content")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "routingAttributes")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNewMessagingSession")

  @Volatile
  private var constructorRef: Constructor<ChoicesResponseMessage>? = null

  /**
   * 52 is the exact result length: 21 characters of prefix, 30 of type name and 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("Message.ChoicesResponseMessage").append(')')
    }

  override fun fromJson(reader: JsonReader): ChoicesResponseMessage {
    var id: String? = null
    var inReplyToMessageId: String? = null
    var content: ChoicesResponseFormat? = null
    var channelAddressIdentifier: String? = null
    var routingAttributes: Map<String, Any?>? = null
    var isNewMessagingSession: Boolean? = null
    // Both an absent key and a JSON null leave isNewMessagingSession null, so this flag records
    // which of the two happened.
    var isNewMessagingSessionSet: Boolean = false
    // A set bit means the parameter takes its default. Reading all three optional keys clears
    // 0x02, 0x10 and 0x20, giving 0xffffffcd. Reading only inReplyToMessageId and
    // routingAttributes gives 0xffffffdd, which takes the reflective branch, so
    // channelAddressIdentifier keeps its default.
    var mask1 = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values instead of failing the parse.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit null fails here, while an absent id fails only after the loop. If a key
        // repeats, the later value wins.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          inReplyToMessageId = nullableStringAdapter.fromJson(reader)
          // The bit is cleared even when the value is null, so an explicit null is passed through
          // instead of being replaced by the default.
          mask1 = mask1 and 2.inv()
        }
        2 -> content = choicesResponseFormatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "choicesResponse", reader)
        3 -> {
          channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 0x10.inv()
        }
        4 -> {
          routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask1 = mask1 and 0x20.inv()
        }
        5 -> {
          isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
          isNewMessagingSessionSet = true
        }
      }
    }
    reader.endObject()
    // Every optional property was read, so only the message parameter needs its default
    return if (mask1 == 0xffffffcd.toInt()) {
      Message.ChoicesResponseMessage(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          inReplyToMessageId = inReplyToMessageId,
          content = content ?: throw Util.missingProperty("content", "choicesResponse", reader),
          channelAddressIdentifier = channelAddressIdentifier,
          routingAttributes = routingAttributes
      ).also { instance ->
        if (isNewMessagingSessionSet) {
          // This runs only when the key was present, so an absent key keeps the value set by the
          // constructor, while an explicit null overwrites it.
          instance.isNewMessagingSession = isNewMessagingSession
        }
      }
    } else {
      // Missing properties are filled in by the synthetic defaults constructor using the mask
      val localConstructor: Constructor<ChoicesResponseMessage> = this.constructorRef ?:
          ChoicesResponseMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          ChoicesResponseFormat::class.java, Message::class.java, String::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter list looked up above. The null in the Message slot gets its
      // default because bit 0x08 is still set, and the trailing null fills the final Util.DEFAULT_CONSTRUCTOR_MARKER
      // parameter.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          inReplyToMessageId,
          content ?: throw Util.missingProperty("content", "choicesResponse", reader),
          null,
          channelAddressIdentifier,
          routingAttributes,
          mask1,
          null
      ).also { instance ->
        if (isNewMessagingSessionSet) {
          instance.isNewMessagingSession = isNewMessagingSession
        }
      }
    }
  }

  /**
   * Every key is written, including null ones. Whether null entries appear in the output follows
   * the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ChoicesResponseMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("inReplyToMessageId")
    nullableStringAdapter.toJson(writer, value.inReplyToMessageId)
    writer.name("choicesResponse")
    // content is written under "choicesResponse", the same key fromJson reads it from.
    choicesResponseFormatAdapter.toJson(writer, value.content)
    writer.name("channelAddressIdentifier")
    nullableStringAdapter.toJson(writer, value.channelAddressIdentifier)
    writer.name("routingAttributes")
    nullableMapOfStringAnyAdapter.toJson(writer, value.routingAttributes)
    writer.name("isNewMessagingSession")
    nullableBooleanAdapter.toJson(writer, value.isNewMessagingSession)
    writer.endObject()
  }
}
