/*
 * Reads and writes RemoteConfigurationResponse as a JSON object with two keys. fromJson passes
 * each known key to a nested adapter and skips any other key. It builds the response only once
 * both values are present, so the constructor then applies its timestamp stamping and field
 * linking. toJson writes the derived embeddedServiceConfig, which is not the argument first passed
 * in.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RemoteConfigurationResponseJsonAdapter(
    moshi: Moshi
): JsonAdapter<RemoteConfigurationResponse>() {
    /**
     * The index order must match the when branches in fromJson: 0 is embeddedServiceConfig and 1
     * is timestamp.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
      "embeddedServiceConfig", "timestamp")

    private val remoteConfigurationAdapter: JsonAdapter<RemoteConfiguration> =
        moshi.adapter<RemoteConfiguration>(RemoteConfiguration::class.java, emptySet(),
        "embeddedServiceConfig")

    /**
     * This uses the primitive long adapter, so a JSON null for timestamp is rejected as an
     * unexpected null.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType!!,
        emptySet(), "timestamp")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("RemoteConfigurationResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): RemoteConfigurationResponse {
        var embeddedServiceConfig: RemoteConfiguration? = null
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    embeddedServiceConfig = remoteConfigurationAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("embeddedServiceConfig", "embeddedServiceConfig", reader)
                }
                1 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                        "timestamp", reader)
                }
            }
        }
        reader.endObject()
        // If either key is absent, this throws a missing-property error; timestamp is never
        // defaulted to zero.
        return RemoteConfigurationResponse(
            embeddedServiceConfig = embeddedServiceConfig ?: throw Util.missingProperty("embeddedServiceConfig",
                "embeddedServiceConfig", reader),
            timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RemoteConfigurationResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("embeddedServiceConfig")
        remoteConfigurationAdapter.toJson(writer, value_.embeddedServiceConfig)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
