/*
 * Converts StaticContentFormat.RichLinkFormat to and from a JSON object with the keys image,
 * linkItem and text. Each field is read and written through its own adapter, taken from the Moshi
 * instance at construction. fromJson collects the fields into locals while walking the object's
 * keys, then builds the result only after endObject, requiring image and linkItem but allowing
 * text to be absent. toJson writes all three keys in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.JsonWriter

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.richLink.LinkItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.util.Collections

public class StaticContentFormat_RichLinkFormatJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StaticContentFormat.RichLinkFormat>() {
  /**
   * The index order here is what the branches in fromJson match: 0 is image, 1 is linkItem, 2 is
   * text.
   */
  private val options_: JsonReader.Options = JsonReader.Options.of("image", "linkItem", "text")

  private val richLinkImageAdapter_: JsonAdapter<FileAsset.ImageAsset.RichLinkImage>
      = moshi.adapter(FileAsset.ImageAsset.RichLinkImage::class.java,
      Collections.emptySet(), "image")

  private val linkItemAdapter_: JsonAdapter<LinkItem>
      = moshi.adapter(LinkItem::class.java,
      Collections.emptySet(), "linkItem")

  /**
   * Declared nullable, so a JSON null for text is kept as null rather than rejected.
   */
  private val nullableStringAdapter_: JsonAdapter<String?> = moshi.adapter(String::class.java,
      Collections.emptySet(), "text")

  public override fun toString(): String = StringBuilder(56)
      .append("GeneratedJsonAdapter(").append("StaticContentFormat.RichLinkFormat").append(')')
      .toString()

  public override fun fromJson(reader: JsonReader):
      StaticContentFormat.RichLinkFormat {
    var image_: FileAsset.ImageAsset.RichLinkImage? =
        null

    var linkItem_: LinkItem? =
        null

    var text_: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options_; a key that appears twice is read again
      // and the later value replaces the earlier one.
      when (reader.selectName(options_)) {
        0 -> {
          // An explicit JSON null for image throws here, while a missing image key is only
          // detected after the loop.
          image_ = richLinkImageAdapter_.fromJson(reader) ?:
              throw Util.unexpectedNull("image", "image",
              reader)
        }
        1 -> {
          linkItem_ = linkItemAdapter_.fromJson(reader) ?:
              throw Util.unexpectedNull("linkItem",
              "linkItem", reader)
        }
        2 -> text_ = nullableStringAdapter_.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects included, so the loop resumes at
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with image and linkItem but no text yields text as null, while one
    // lacking linkItem throws missingProperty.
    return StaticContentFormat.RichLinkFormat(
        image_ ?: throw Util.missingProperty("image",
        "image", reader),
        linkItem_ ?: throw Util.missingProperty("linkItem",
        "linkItem", reader),
        text_
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: StaticContentFormat.RichLinkFormat?) {
    // Null values must be handled by a nullSafe wrapper before reaching this adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    richLinkImageAdapter_.toJson(writer, value_.image)
    writer.name("linkItem")
    linkItemAdapter_.toJson(writer, value_.linkItem)
    writer.name("text")
    nullableStringAdapter_.toJson(writer, value_.text)
    writer.endObject()
  }
}
