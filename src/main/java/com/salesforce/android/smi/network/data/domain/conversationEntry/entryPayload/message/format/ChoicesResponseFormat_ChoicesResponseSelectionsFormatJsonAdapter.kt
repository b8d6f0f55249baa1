/*
 * Converts a ChoicesResponseSelectionsFormat to and from a JSON object that has one required key,
 * "selectedOptions", and hands the list itself to a Moshi adapter for lists of
 * SelectionsOptionItem. Reading looks up each key by its position in the options table, skips
 * unknown keys, and fails if "selectedOptions" is null or absent. Writing always emits that single
 * key.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.internal.Util
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class ChoicesResponseFormat_ChoicesResponseSelectionsFormatJsonAdapter(moshi: Moshi) : JsonAdapter<ChoicesResponseFormat.ChoicesResponseSelectionsFormat>() {
  /**
   * selectName returns 0 for "selectedOptions", the only entry, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selectedOptions")

    private val listOfSelectionsOptionItemAdapter: JsonAdapter<List<OptionItem.SelectionsOptionItem>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, OptionItem.SelectionsOptionItem::class.java), emptySet(), "selectedOptions")

  override fun toString(): String = buildString(75) {
      append("GeneratedJsonAdapter(").append("ChoicesResponseFormat.ChoicesResponseSelectionsFormat").append(')')
    }

  override fun fromJson(reader: JsonReader): ChoicesResponseFormat.ChoicesResponseSelectionsFormat {
    var selectedOptions: List<OptionItem.SelectionsOptionItem>? = null
    reader.beginObject()


    while (reader.hasNext()) {
      when (reader.selectName(options))  {
        0 -> {
            // An explicit JSON null fails here. If the key appears twice, the last value wins.
            selectedOptions = listOfSelectionsOptionItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectedOptions",
            "selectedOptions", reader)
        }
        -1 -> {
          // Unknown keys are skipped with their whole value, so extra fields in the payload do not
          // stop parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The key never appeared, so a missing-property error is raised instead of building an object
    // without options.
    return ChoicesResponseFormat.ChoicesResponseSelectionsFormat(
      selectedOptions = selectedOptions ?: throw Util.missingProperty("selectedOptions", "selectedOptions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ChoicesResponseFormat.ChoicesResponseSelectionsFormat?) {
    // Nulls are rejected, so callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selectedOptions")
    listOfSelectionsOptionItemAdapter.toJson(writer, value.selectedOptions)
    writer.endObject()
  }
}
