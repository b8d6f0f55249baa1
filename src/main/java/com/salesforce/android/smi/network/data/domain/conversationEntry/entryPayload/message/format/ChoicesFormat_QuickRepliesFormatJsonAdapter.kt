/*
 * Reads and writes the quick-replies choices format as a JSON object holding a required
 * "optionItems" list and a required "text" string. It has the same shape as the
 * displayable-options format, but it produces a QuickRepliesFormat. Parsing fills nullable locals
 * key by key and ignores unknown keys. It fails on explicit nulls immediately and on absent keys
 * after the closing brace. Writing emits optionItems and then text.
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
 * Synthetic adapter for [ChoicesFormat.QuickRepliesFormat]
 */
public class ChoicesFormat_QuickRepliesFormatJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChoicesFormat.QuickRepliesFormat>() {
  /**
   * The selected indices 0 and 1 map to the branches in fromJson, and unmatched names return -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("optionItems", "text")

  private val listOfTypedOptionItemAdapter:
      JsonAdapter<List<OptionItem.TypedOptionItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OptionItem.TypedOptionItem::class.java), emptySet(), "optionItems")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "text")

  override fun toString(): String {
    // 54 is the exact length: the 21-character prefix, the 32-character type name and the closing
    // parenthesis.
    val result = StringBuilder(54)
    result.append("GeneratedJsonAdapter(").append("ChoicesFormat.QuickRepliesFormat")
    result.append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): ChoicesFormat.QuickRepliesFormat {
    var optionItems: List<OptionItem.TypedOptionItem>? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            {
              // The element adapter builds the whole list. A JSON null is rejected here, while []
              // yields an empty list that is accepted.
              optionItems = listOfTypedOptionItemAdapter.fromJson(reader)
              if (optionItems == null) {
                throw Util.unexpectedNull("optionItems", "optionItems", reader)
              }
            }
        1 ->
            {
              text = stringAdapter.fromJson(reader)
              if (text == null) {
                throw Util.unexpectedNull("text", "text", reader)
              }
            }
        -1 ->
            {
              // Unknown name, skip it.
              reader.skipName()
              // This discards the unknown name and its value, so unexpected fields pass through
              // without error.
              reader.skipValue()
            }
      }
    }
    reader.endObject()
    // This runs after the object has been fully read, so {"text":"a"} with no optionItems fails
    // here with missingProperty for optionItems.
    if (optionItems == null) {
      throw Util.missingProperty("optionItems", "optionItems", reader)
    }
    if (text == null) {
      throw Util.missingProperty("text", "text", reader)
    }
    return ChoicesFormat.QuickRepliesFormat(
        optionItems = optionItems,
        text = text
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChoicesFormat.QuickRepliesFormat?) {
    // Writing a null root value throws; the adapter must be wrapped with nullSafe() for that.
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
