/*
 * Reads and writes FormMessage as a JSON object for Moshi, with the "form" key holding the content
 * property. Parsing follows the same pattern as the choices-response adapter: known keys go into
 * locals, optional constructor arguments are tracked as cleared bits in mask1, and a direct
 * constructor call is used only when all of them were read. Otherwise the cached defaults
 * constructor supplies the missing values. isNewMessagingSession is applied to the built instance
 * afterward, and toJson emits the six keys in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message.FormMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Message_FormMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FormMessage>() {
  /**
   * The index of each key here is the selectName result that the when branches in fromJson switch
   * on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "inReplyToMessageId", "form",
      "channelAddressIdentifier", "routingAttributes", "isNewMessagingSession")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "inReplyToMessageId")

  /**
   * The name "content" refers to the Kotlin property, while the JSON key for it is "form".
   */
  private val formFormatAdapter: JsonAdapter<FormFormat> =
      moshi.adapter(FormFormat::class.java, emptySet(), "content")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "routingAttributes")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNewMessagingSession")

  /**
   * Starts null and is filled once by the first fromJson call whose mask shows at least one
   * optional key missing.
   */
  @Volatile
  private var constructorRef: Constructor<FormMessage>? = null

  /**
   * 41 is the exact length: 21 for the prefix, 19 for "Message.FormMessage" and 1 for ")".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Message.FormMessage").append(')')
    }

  override fun fromJson(reader: JsonReader): FormMessage {
    var id: String? = null
    var inReplyToMessageId: String? = null
    var content: FormFormat? = null
    var channelAddressIdentifier: String? = null
    var routingAttributes: Map<String, Any?>? = null
    var isNewMessagingSession: Boolean? = null
    // Keeps "key sent as null" distinct from "key not sent" for the property set after
    // construction.
    var isNewMessagingSessionSet: Boolean = false
    // Bits 0x02, 0x10 and 0x20 track inReplyToMessageId, channelAddressIdentifier and
    // routingAttributes. Bit 0x08, for the message parameter, is never cleared.
    var mask1 = 0xffffffff.toInt()
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null for id throws immediately, while a missing id is reported once the whole
        // object has been read.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          inReplyToMessageId = nullableStringAdapter.fromJson(reader)
          mask1 = mask1 and 2.inv()
        }
        // Errors name both the property and its JSON key, so a null form reads as content/form in
        // the message.
        2 -> content = formFormatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "form",
            reader)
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
      FormMessage(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          inReplyToMessageId = inReplyToMessageId,
          content = content ?: throw Util.missingProperty("content", "form", reader),
          channelAddressIdentifier = channelAddressIdentifier,
          routingAttributes = routingAttributes
      ).also { instance ->
        if (isNewMessagingSessionSet) {
          instance.isNewMessagingSession = isNewMessagingSession
        }
      }
    } else {
      // Missing properties are filled in by the synthetic defaults constructor using the mask
      val localConstructor: Constructor<FormMessage> = this.constructorRef ?:
          FormMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          FormFormat::class.java, Message::class.java, String::class.java, Map::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments follow the looked-up parameter order: a null for the Message slot, mask1 in
      // the Int slot, and a null for the marker parameter.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          inReplyToMessageId,
          content ?: throw Util.missingProperty("content", "form", reader),
          null,
          channelAddressIdentifier,
          routingAttributes,
          mask1,
          null
      ).also { instance ->
        if (isNewMessagingSessionSet) {
          // Assigned only if the key was present, even when its value was null.
          instance.isNewMessagingSession = isNewMessagingSession
        }
      }
    }
  }

  /**
   * A null value is rejected instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: FormMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("inReplyToMessageId")
    nullableStringAdapter.toJson(writer, value.inReplyToMessageId)
    writer.name("form")
    formFormatAdapter.toJson(writer, value.content)
    writer.name("channelAddressIdentifier")
    nullableStringAdapter.toJson(writer, value.channelAddressIdentifier)
    writer.name("routingAttributes")
    nullableMapOfStringAnyAdapter.toJson(writer, value.routingAttributes)
    writer.name("isNewMessagingSession")
    nullableBooleanAdapter.toJson(writer, value.isNewMessagingSession)
    writer.endObject()
  }
}
