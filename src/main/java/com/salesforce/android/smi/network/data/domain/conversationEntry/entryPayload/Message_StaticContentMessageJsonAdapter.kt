/*
 * Maps a Message.StaticContentMessage to and from a JSON object, storing its content under the key
 * "staticContent". Decoding gathers each field into a local and tracks optional keys in a bitmask.
 * It then either calls the constructor directly, when every optional key was seen, or goes through
 * a reflectively found default-argument constructor that is cached after first use.
 * isNewMessagingSession is set on the built object as a separate step. Encoding emits the fields
 * in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Collections
import java.lang.reflect.Constructor

public class Message_StaticContentMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Message.StaticContentMessage>() {
  /**
   * The index of each name here is the selector value that fromJson switches on, so the order must
   * match the branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "inReplyToMessageId",
      "staticContent", "channelAddressIdentifier", "routingAttributes",
      "isNewMessagingSession")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Collections.emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, Collections.emptySet(),
      "inReplyToMessageId")

  /**
   * Any JSON null for staticContent is rejected in fromJson, not by this adapter.
   */
  private val staticContentFormatAdapter: JsonAdapter<StaticContentFormat> =
      moshi.adapter(StaticContentFormat::class.java, Collections.emptySet(), "content")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java,
      String::class.java, Any::class.java), Collections.emptySet(), "routingAttributes")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, Collections.emptySet(),
      "isNewMessagingSession")

  @Volatile
  private var constructorRef: Constructor<Message.StaticContentMessage>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("Message.StaticContentMessage").append(')') }

  override fun fromJson(reader: JsonReader): Message.StaticContentMessage {
    var result: Message.StaticContentMessage? = null
    // -1 means no optional key has been seen yet; found keys clear bits 1, 4 and 5 for
    // inReplyToMessageId, channelAddressIdentifier and routingAttributes.
    var mask0 = -1
    var mask1 = 0
    reader.beginObject()
    var id: String? = null
    var inReplyToMessageId: String? = null
    var staticContentFormat: StaticContentFormat? = null
    var routingAttributes: Map<String, Any?>? = null
    var channelAddressIdentifier: String? = null
    var isNewMessagingSession: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Skipping the name and then the value keeps the reader aligned for the next key.
          reader.skipName()
          reader.skipValue()
        }
        // Here null means the JSON held null for id; a missing id is reported later by
        // missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "id", "id", reader)
        1 -> {
          inReplyToMessageId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> staticContentFormat = staticContentFormatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
            "staticContent", reader)
        3 -> {
              channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
              // Clears bit 4, the position of channelAddressIdentifier among the constructor
              // parameters.
              mask0 = mask0 and 0xffffffef.toInt()
            }
        4 -> {
              routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
              mask0 = mask0 and 0xffffffdf.toInt()
            }
        5 -> {
          isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
          // Set even if the value was null, so that the value can be told apart from a missing
          // key.
          mask1 = 0x1
        }
        else -> Unit
      }
    }
    reader.endObject()
    // Equal only when bits 1, 4 and 5 were all cleared; if any optional key is missing, the mask
    // still has that bit set and the reflective branch is taken.
    if (mask0 == 0xffffffcd.toInt()) {
      id ?: throw Util.missingProperty("id", "id", reader)

      // Throws when staticContent never appeared, naming both the property and the JSON key.
      staticContentFormat ?: throw Util.missingProperty("content", "staticContent", reader)

      result = Message.StaticContentMessage(
        id = id,
        inReplyToMessageId = inReplyToMessageId,
        content = staticContentFormat,
        channelAddressIdentifier = channelAddressIdentifier,
        routingAttributes = routingAttributes
      )
    } else {
      // Reused across calls once found.
      val localConstructor: Constructor<Message.StaticContentMessage> = this.constructorRef ?:
      Message.StaticContentMessage::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, StaticContentFormat::class.java, Message::class.java,
          String::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // mask0 tells the constructor which optional arguments to replace with their defaults; for
      // example, if routingAttributes alone is missing, mask0 is 0xffffffed and only bit 5 of the
      // optional ones stays set.
      result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          inReplyToMessageId,
          staticContentFormat ?: throw Util.missingProperty("content", "staticContent", reader),
          null,
          channelAddressIdentifier,
          routingAttributes,
          mask0,
          null)
    }
    // Applied after construction because this property is not a constructor argument.
    if (mask1 != 0) result.isNewMessagingSession = isNewMessagingSession
    return result
  }

  override fun toJson(writer: JsonWriter, value_: Message.StaticContentMessage?) {
    // Null messages are rejected here; nullable values need the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("inReplyToMessageId")
    nullableStringAdapter.toJson(writer, value_.inReplyToMessageId)
    writer.name("staticContent")
    staticContentFormatAdapter.toJson(writer, value_.content)
    writer.name("channelAddressIdentifier")
    nullableStringAdapter.toJson(writer, value_.channelAddressIdentifier)
    writer.name("routingAttributes")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.routingAttributes)
    writer.name("isNewMessagingSession")
    nullableBooleanAdapter.toJson(writer, value_.isNewMessagingSession)
    writer.endObject()
  }
}
