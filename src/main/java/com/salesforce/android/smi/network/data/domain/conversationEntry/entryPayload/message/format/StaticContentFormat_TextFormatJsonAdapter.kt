/*
 * Converts StaticContentFormat.TextFormat to and from a JSON object whose only recognised key is
 * text. fromJson skips unknown keys and requires text to be present and non-null. toJson writes
 * that single key through a non-null string adapter.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.JsonWriter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.util.Collections

public class StaticContentFormat_TextFormatJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StaticContentFormat.TextFormat>() {
  /**
   * text is the only recognised key and maps to index 0 in fromJson.
   */
  private val options_: JsonReader.Options = JsonReader.Options.of("text")

  private val stringAdapter_: JsonAdapter<String> =
      moshi.adapter(String::class.java, Collections.emptySet(), "text")

  public override fun toString(): String = StringBuilder(52)
      .append("GeneratedJsonAdapter(").append("StaticContentFormat.TextFormat").append(')')
      .toString()

  public override fun fromJson(reader: JsonReader): StaticContentFormat.TextFormat {
    var text_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options_)) {
        0 -> {
          // A JSON null is rejected here; if the key appears twice, the later value wins.
          text_ = stringAdapter_.fromJson(reader) ?:
              throw Util.unexpectedNull("text", "text",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped whole, so extra fields in the payload do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"text":"hi","x":1} yields TextFormat("hi"), while {} throws missingProperty
    // for text.
    return StaticContentFormat.TextFormat(
        text_ ?: throw Util.missingProperty("text", "text",
        reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: StaticContentFormat.TextFormat?) {
    // Null values must be wrapped with nullSafe before reaching this method.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter_.toJson(writer, value_.text)
    writer.endObject()
  }
}
