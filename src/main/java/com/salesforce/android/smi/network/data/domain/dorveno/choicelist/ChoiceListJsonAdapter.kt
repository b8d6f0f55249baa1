/*
 * Converts ChoiceList to and from JSON with Moshi, handing each field's value to a String or
 * List<ChoiceListValue> adapter taken from Moshi. fromJson records in a bit mask whether the
 * defaulted list arrived, then builds through either the primary constructor or a cached synthetic
 * defaults constructor.
 */
package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChoiceListJsonAdapter(moshi: Moshi) : JsonAdapter<ChoiceList>() {
    /**
     * Index order here matches the when branches in fromJson: 0 is choiceListId, 1 is
     * choiceListValues.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("choiceListId", "choiceListValues")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "choiceListId")
    private val listOfChoiceListValueAdapter: JsonAdapter<List<ChoiceListValue>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ChoiceListValue::class.java
            ),
            emptySet(),
            "choiceListValues"
        )
    @Volatile
    private var constructorRef: Constructor<ChoiceList>? = null

    override fun toString(): String {
        return buildString(32) {
            append("GeneratedJsonAdapter(").append("ChoiceList").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ChoiceList {
        var choiceListId: String? = null
        var choiceListValues: List<ChoiceListValue>? = null
        // All bits set means every defaulted parameter is still missing; bit 1 (0x2) stands for
        // choiceListValues.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names give -1, and both the name and its value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is rejected here, while an absent key is caught later as a
                // missing property.
                0 -> choiceListId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("choiceListId", "choiceListId", reader)

                1 -> {
                    choiceListValues = listOfChoiceListValueAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("choiceListValues", "choiceListValues", reader)
                    // Clearing bit 1 turns -1 into -3, the value checked after endObject.
                    mask = mask and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // All optional properties present: call the primary constructor directly
        if (mask == -3) {
            return ChoiceList(
                choiceListId ?: throw Util.missingProperty("choiceListId", "choiceListId", reader),
                choiceListValues as List<ChoiceListValue>
            )
        } else {
            // Otherwise use the synthetic defaults constructor so missing values take their defaults
            val localConstructor: Constructor<ChoiceList> = constructorRef ?: ChoiceList::class.java.getDeclaredConstructor(
                *arrayOf<Class<*>?>(
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            ).also {
                constructorRef = it
            }
            // The mask keeps bit 1 set when choiceListValues was absent, so the constructor
            // substitutes emptyList(); the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                choiceListId ?: throw Util.missingProperty("choiceListId", "choiceListId", reader),
                choiceListValues,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChoiceList?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("choiceListId")
        stringAdapter.toJson(writer, value_.choiceListId)
        writer.name("choiceListValues")
        listOfChoiceListValueAdapter.toJson(writer, value_.choiceListValues)
        writer.endObject()
    }
}
