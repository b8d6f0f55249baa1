/*
 * Converts an InputsFormResponseFormat to and from a JSON object with the keys "formTitle" and
 * "inputValues". Each value is handled by a nested adapter that the Moshi instance supplies at
 * construction. fromJson reads the object's keys once, in any order, into locals and builds the
 * value only after the object closes. Both properties are required and must not be null. toJson
 * writes both keys in a fixed order and rejects a null value.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.Types
import com.squareup.moshi.JsonWriter

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.io.IOException

import java.util.Collections

internal class FormResponseFormat_InputsFormResponseFormatJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FormResponseFormat.InputsFormResponseFormat>() {

    /**
     * The position of each name is the branch number that selectName returns in fromJson, so
     * reordering these names means reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("formTitle", "inputValues")

    /**
     * Resolved once per adapter instance and reused for every call; the field name only labels
     * errors from the lookup.
     */
    private val titleItemAdapter: JsonAdapter<TitleItem> =
        moshi.adapter(
            TitleItem::class.java,
            Collections.emptySet(),
            "formTitle"
        )

    private val listOfInputValueAdapter: JsonAdapter<List<InputValue>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, InputValue::class.java),
            Collections.emptySet(),
            "inputValues"
        )

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(")
        append("FormResponseFormat.InputsFormResponseFormat")
        append(')')
    }

    override fun fromJson(reader: JsonReader): FormResponseFormat.InputsFormResponseFormat {
        var formTitle: TitleItem? = null
        var inputValues: List<InputValue>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not listed in options, and that key and its whole
            // value are skipped so extra fields do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws here at once rather than counting as absent.
                0 -> formTitle = titleItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("formTitle", "formTitle", reader)

                // A repeated key is parsed again and its later value overwrites the earlier one.
                1 -> inputValues = listOfInputValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "inputValues",
                    "inputValues",
                    reader
                )
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local at null, which throws missingProperty here
        // after the whole object has been consumed.
        return FormResponseFormat.InputsFormResponseFormat(
            formTitle = formTitle ?: throw Util.missingProperty("formTitle", "formTitle", reader),
            inputValues = inputValues ?: throw Util.missingProperty("inputValues", "inputValues", reader),
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: FormResponseFormat.InputsFormResponseFormat?) {
        // Null is rejected rather than written as JSON null, so a nullable use needs nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("formTitle")
        titleItemAdapter.toJson(writer, value_.formTitle)
        writer.name("inputValues")
        listOfInputValueAdapter.toJson(writer, value_.inputValues)
        writer.endObject()
    }
}
