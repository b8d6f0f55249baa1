/*
 * Converts a CoreConfiguration to and from a JSON object with three required keys, using the
 * String and URL adapters taken from the given Moshi instance when it is built. fromJson accepts
 * the keys in any order, skips unknown ones, and checks after the object closes that each of the
 * three was seen. toJson always writes all three in a fixed order.
 */
package com.salesforce.android.smi.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.net.URL

/**
 * Reads and writes a [CoreConfiguration] using the JSON keys "Url", "OrganizationId" and "DeveloperName".
 */
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
internal class CoreConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<CoreConfiguration>() {
    /**
     * The indices 0, 1 and 2 handled in fromJson follow this key order, so reordering the keys
     * changes which property each one fills.
     */
    private val options = JsonReader.Options.of("Url", "OrganizationId", "DeveloperName")
    private val serviceAPIAdapter = moshi.adapter<URL>(URL::class.java, emptySet(), "serviceAPI")
    /**
     * This one String adapter serves both OrganizationId and DeveloperName.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "organizationId")

    override fun fromJson(reader: JsonReader): CoreConfiguration {
        var serviceAPI: URL? = null
        var organizationId: String? = null
        var developerName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    serviceAPI = serviceAPIAdapter.fromJson(reader)
                    // An explicit JSON null fails here at once, while an absent key is caught only
                    // after the loop.
                    if (serviceAPI == null) throw Util.unexpectedNull("serviceAPI", "Url", reader)
                }

                1 -> {
                    organizationId = stringAdapter.fromJson(reader)
                    if (organizationId == null) throw Util.unexpectedNull("organizationId", "OrganizationId", reader)
                }

                2 -> {
                    developerName = stringAdapter.fromJson(reader)
                    if (developerName == null) throw Util.unexpectedNull("developerName", "DeveloperName", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key leaves its local null, so an object holding only Url and OrganizationId
        // fails on developerName. A repeated key keeps its last value.
        if (serviceAPI == null) throw Util.missingProperty("serviceAPI", "Url", reader)
        if (organizationId == null) throw Util.missingProperty("organizationId", "OrganizationId", reader)
        if (developerName == null) throw Util.missingProperty("developerName", "DeveloperName", reader)
        return CoreConfiguration(serviceAPI, organizationId, developerName)
    }

    override fun toJson(writer: JsonWriter, value: CoreConfiguration?) {
        if (value == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Url")
        serviceAPIAdapter.toJson(writer, value.serviceAPI)
        writer.name("OrganizationId")
        stringAdapter.toJson(writer, value.organizationId)
        writer.name("DeveloperName")
        stringAdapter.toJson(writer, value.developerName)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CoreConfiguration" + ")"
    }
}
