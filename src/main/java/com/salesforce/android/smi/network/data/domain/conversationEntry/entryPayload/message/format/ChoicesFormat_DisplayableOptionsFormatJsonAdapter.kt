/*
 * Converts a displayable-options choices format to and from a JSON object with two required keys:
 * "optionItems", a list of typed option items read through an element adapter taken from Moshi,
 * and "text", a string. fromJson collects both into nullable locals and skips unknown keys. An
 * explicit null fails as soon as it is read, and an absent key fails once the object has closed.
 * toJson always writes optionItems before text.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Synthetic adapter for [ChoicesFormat.DisplayableOptionsFormat]
 */
public class ChoicesFormat_DisplayableOptionsFormatJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChoicesFormat.DisplayableOptionsFormat>() {
  /**
   * Position 0 is "optionItems" and position 1 is "text", matching the branches of the when in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("optionItems", "text")

  private val listOfTypedOptionItemAdapter:
      JsonAdapter<List<OptionItem.TypedOptionItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OptionItem.TypedOptionItem::class.java), emptySet(), "optionItems")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "text")

  override fun toString(): String {
    // The capacity 60 equals the output length: 21 characters for the prefix, 38 for the type name
    // and 1 for the parenthesis.
    val result = StringBuilder(60)
    result.append("GeneratedJsonAdapter(").append("ChoicesFormat.DisplayableOptionsFormat")
    result.append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): ChoicesFormat.DisplayableOptionsFormat {
    var optionItems: List<OptionItem.TypedOptionItem>? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            {
              optionItems = listOfTypedOptionItemAdapter.fromJson(reader)
              if (optionItems == null) {
                throw Util.unexpectedNull("optionItems", "optionItems", reader)
              }
            }
        1 ->
            {
              // A JSON null here ends parsing with an error that names the text property, rather
              // than leaving text unset.
              text = stringAdapter.fromJson(reader)
              if (text == null) {
                throw Util.unexpectedNull("text", "text", reader)
              }
            }
        -1 ->
            {
              // Unknown name, skip it.
              reader.skipName()
              // An unknown key and all of its value are consumed, so the loop resumes at the next
              // key.
              reader.skipValue()
            }
      }
    }
    reader.endObject()
    // Both checks run after endObject, so the order of keys in the input does not matter, and a
    // repeated key keeps its last value.
    if (optionItems == null) {
      throw Util.missingProperty("optionItems", "optionItems", reader)
    }
    if (text == null) {
      throw Util.missingProperty("text", "text", reader)
    }
    return ChoicesFormat.DisplayableOptionsFormat(
        optionItems = optionItems,
        text = text
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChoicesFormat.DisplayableOptionsFormat?) {
    // Writing a bare null is refused; a nullSafe() wrapper is needed for nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("optionItems")
    listOfTypedOptionItemAdapter.toJson(writer, value_.optionItems)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
