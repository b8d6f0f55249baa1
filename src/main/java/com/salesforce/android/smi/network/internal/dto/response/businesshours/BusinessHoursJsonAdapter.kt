/*
 * Converts BusinessHours to and from a JSON object with Moshi. fromJson walks the object's
 * properties, matching names against a fixed option list and reading each match with one shared
 * Long adapter. It builds the value only after both fields were seen. toJson writes the two fields
 * in a fixed order and rejects a null value.
 */
package com.salesforce.android.smi.network.internal.dto.response.businesshours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BusinessHoursJsonAdapter(moshi: Moshi) : JsonAdapter<BusinessHours>() {
    /**
     * selectName returns these positions: 0 for startTime, 1 for endTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime")

    /**
     * This single Long adapter reads and writes both fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startTime")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("BusinessHours").append(')')
    }

    override fun fromJson(reader: JsonReader): BusinessHours {
        var startTime: Long? = null
        var endTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown property: skip its name and value.
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null is rejected at once instead of leaving the field unset; a repeated
                // key overwrites the earlier value.
                0 -> startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                        "startTime", reader)
                1 -> endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endTime", "endTime",
                        reader)
            }
        }
        reader.endObject()
        // A field still null here means its key never appeared, so building fails with a
        // missing-property error.
        return BusinessHours(
                startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BusinessHours?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        longAdapter.toJson(writer, value_.endTime)
        writer.endObject()
    }
}
