/*
 * Converts a carousel choices format to and from a JSON object with two required keys, "items" and
 * "images", each a list whose elements are handled by an adapter obtained from the supplied Moshi
 * at construction. fromJson walks the object's keys, fills a nullable local for each known key and
 * skips any other key. Only after the object closes does it check that both lists were seen, and
 * then it builds the value. toJson writes both keys in a fixed order, items then images.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * Synthetic adapter for [ChoicesFormat.CarouselFormat]
 */
public class ChoicesFormat_CarouselFormatJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChoicesFormat.CarouselFormat>() {
  /**
   * The index order must match the when branches in fromJson: "items" selects 0, "images" selects
   * 1, and any other name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "images")

  private val listOfTitleItemWithInteractionsAdapter:
      JsonAdapter<List<TitleItem.TitleItemWithInteractions>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      TitleItem.TitleItemWithInteractions::class.java), emptySet(), "items")

  private val listOfCarouselImageAdapter:
      JsonAdapter<List<FileAsset.ImageAsset.CarouselImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      FileAsset.ImageAsset.CarouselImage::class.java), emptySet(), "images")

  override fun toString(): String {
    // The capacity is the exact output length: 21 characters for the prefix, 28 for the type name
    // and 1 for the closing parenthesis.
    val result = StringBuilder(50)
    result.append("GeneratedJsonAdapter(").append("ChoicesFormat.CarouselFormat")
    result.append(')')
    return result.toString()
  }

  override fun fromJson(reader: JsonReader): ChoicesFormat.CarouselFormat {
    var items: List<TitleItem.TitleItemWithInteractions>? = null
    var images: List<FileAsset.ImageAsset.CarouselImage>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 ->
            {
              // An explicit JSON null for "items" fails at once with unexpectedNull instead of
              // being treated as absent, while an empty array gives an empty list and passes.
              items = listOfTitleItemWithInteractionsAdapter.fromJson(reader)
              if (items == null) {
                throw Util.unexpectedNull("items", "items", reader)
              }
            }
        1 ->
            {
              images = listOfCarouselImageAdapter.fromJson(reader)
              if (images == null) {
                throw Util.unexpectedNull("images", "images", reader)
              }
            }
        -1 ->
            {
              // Unknown name, skip it.
              reader.skipName()
              // skipName and skipValue together discard an unrecognised key and its whole value,
              // however deeply nested, so extra fields do not stop parsing.
              reader.skipValue()
            }
      }
    }
    reader.endObject()
    // This check is reached only after the whole object is consumed, so an absent key is reported
    // with missingProperty, apart from the explicit-null error above. A key that appears twice
    // keeps its later value, because the local is overwritten.
    if (items == null) {
      throw Util.missingProperty("items", "items", reader)
    }
    if (images == null) {
      throw Util.missingProperty("images", "images", reader)
    }
    return ChoicesFormat.CarouselFormat(
        items = items,
        images = images
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChoicesFormat.CarouselFormat?) {
    // A null top-level value is rejected here, so callers that want null written out must wrap
    // this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    listOfTitleItemWithInteractionsAdapter.toJson(writer, value_.items)
    writer.name("images")
    listOfCarouselImageAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
