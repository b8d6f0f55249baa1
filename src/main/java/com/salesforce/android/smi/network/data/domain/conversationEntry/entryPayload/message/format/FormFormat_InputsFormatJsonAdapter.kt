/*
 * Converts a FormFormat.InputsFormat to and from JSON with the keys formTitle, message, sections
 * and images. formTitle and message share one DefaultTitleItem adapter. Those two and sections are
 * required and fail on null or absence. images accepts null and may be left out. When it is left
 * out, a bitmask makes the object be built through a reflected constructor that applies the Kotlin
 * default for images. That constructor is looked up once and cached in a volatile field.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.internal.Util
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types

class FormFormat_InputsFormatJsonAdapter(moshi: Moshi) : JsonAdapter<FormFormat.InputsFormat>() {
  /**
   * The index order here must match the when branches: 0 is formTitle, 1 is message, 2 is sections
   * and 3 is images.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("formTitle", "message", "sections", "images")

    private val defaultTitleItemAdapter: JsonAdapter<TitleItem.DefaultTitleItem> = moshi.adapter(TitleItem.DefaultTitleItem::class.java, emptySet(), "formTitle")

    private val listOfInputSectionAdapter: JsonAdapter<List<InputSection>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, InputSection::class.java), emptySet(), "sections")

    /**
     * This adapter is nullable, so an explicit JSON null for images is stored as null rather than
     * raising the error the other fields raise.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "images")

  /**
   * The volatile field publishes the cached constructor to other threads. If two threads race,
   * both look it up and one write wins, which is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<FormFormat.InputsFormat>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("FormFormat.InputsFormat").append(')')
    }

  override fun fromJson(reader: JsonReader): FormFormat.InputsFormat {
    var formTitle: TitleItem.DefaultTitleItem? = null
    var message: TitleItem.DefaultTitleItem? = null
    var sections: List<InputSection>? = null
    var images: List<String>? = null
    reader.beginObject()

    // mask0 starts with all bits set. A set bit means "use the default", and bit 3 stands for
    // images, the fourth constructor parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options))  {
        0 -> {
            formTitle = defaultTitleItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formTitle", "formTitle",
            reader)
        }

        1 -> {
            message = defaultTitleItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
            reader)
        }

        2 -> {
            sections = listOfInputSectionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sections", "sections",
            reader)
        }

        3 -> {
            images = nullableListOfStringAdapter.fromJson(reader)
          // Clear the default bit of "images", which was present
          mask0 = mask0 and (1 shl 3).inv()

        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -9 is all bits set except bit 3 (-1 and not 8), which means images was seen. The plain
    // constructor can then take the value as read.
    return if (mask0 == -9) {
      FormFormat.InputsFormat(
          formTitle = formTitle ?: throw Util.missingProperty("formTitle", "formTitle", reader),
          message = message ?: throw Util.missingProperty("message", "message", reader),
          sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
          images = images
      )
    } else {
      // Some defaulted parameters were absent: use the synthetic constructor that applies defaults
      val localConstructor: Constructor<FormFormat.InputsFormat> = this.constructorRef
          ?: FormFormat.InputsFormat::class.java.getDeclaredConstructor(TitleItem.DefaultTitleItem::class.java,
              TitleItem.DefaultTitleItem::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // The required-field checks are repeated here, so a missing formTitle, message or sections
      // throws before newInstance is called.
      localConstructor.newInstance(formTitle ?: throw Util.missingProperty("formTitle", "formTitle", reader),
          message ?: throw Util.missingProperty("message", "message", reader), sections ?: throw Util.missingProperty("sections",
          "sections", reader), images, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: FormFormat.InputsFormat?) {
    // Nulls are rejected, so callers that need to write null must wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("formTitle")
    defaultTitleItemAdapter.toJson(writer, value.formTitle)
    writer.name("message")
    defaultTitleItemAdapter.toJson(writer, value.message)
    writer.name("sections")
    listOfInputSectionAdapter.toJson(writer, value.sections)
    // The images name is always written. When the list is null, the nullable adapter and the
    // writer's null handling decide the output.
    writer.name("images")
    nullableListOfStringAdapter.toJson(writer, value.images)
    writer.endObject()
  }
}
