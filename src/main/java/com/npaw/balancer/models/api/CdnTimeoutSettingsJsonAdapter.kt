/*
 * Converts between JSON objects and CdnTimeoutSettings, mapping the keys
 * connectTimeoutMilliseconds, readTimeoutMilliseconds and apiWaitTimeMilliseconds onto the three
 * constructor arguments. fromJson reads keys through the shared options table and records in a bit
 * mask which keys appeared. It then calls the plain constructor when all three were present, or a
 * cached reflected default-argument constructor otherwise. toJson writes all three keys back with
 * the same primitive adapters, so its output carries the full set.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Concrete [JsonAdapter] for serializing and deserializing [CdnTimeoutSettings].
 *
 * Methods:
 *  - [toString]: Returns a string representation of the adapter.
 *  - [fromJson]: Deserializes JSON into a [CdnTimeoutSettings] instance, supporting partial defaults.
 *  - [toJson]: Serializes a [CdnTimeoutSettings] instance into JSON.
 */
class CdnTimeoutSettingsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CdnTimeoutSettings>() {

    /**
     * Key order here fixes the indexes selectName returns: 0 is connect, 1 is read and 2 is wait
     * time. The when branches in fromJson and the mask bits depend on this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "connectTimeoutMilliseconds",
            "readTimeoutMilliseconds",
            "apiWaitTimeMilliseconds",
        )

    /**
     * One Int adapter serves both the connect and the read timeout.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            setOf(),
            "connectTimeoutMilliseconds",
        )

    /**
     * Handles the JSON key apiWaitTimeMilliseconds, which is stored in the decisionCallWaitTime
     * property.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            setOf(),
            "decisionCallWaitTime",
        )

    @Volatile
    private var constructorRef: Constructor<CdnTimeoutSettings>? = null

    /** Deserialize JSON into [CdnTimeoutSettings]. Supports partial defaults when fields are missing. */
    override fun fromJson(reader: JsonReader): CdnTimeoutSettings {
        // These zeros are placeholders: when a key is missing, its mask bit stays set and the
        // constructor uses the declared default instead.
        var connectTimeoutMilliseconds: Int? = 0
        var readTimeoutMilliseconds: Int?    = 0
        var decisionCallWaitTime: Long?      = 0L

        // Bit 0 is connect, bit 1 is read and bit 2 is wait time. Starting at -1, with all bits
        // set, marks every property as missing until its key is read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    connectTimeoutMilliseconds = intAdapter.fromJson(reader)
                    // A JSON null for a primitive field throws here rather than falling back to
                    // the default.
                    if (connectTimeoutMilliseconds == null) {
                        throw Util.unexpectedNull(
                            "connectTimeoutMilliseconds",
                            "connectTimeoutMilliseconds",
                            reader,
                        )
                    }
                    // Clearing bit 0 marks the connect timeout as supplied; a repeated key clears
                    // it again and the later value wins.
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    readTimeoutMilliseconds = intAdapter.fromJson(reader)
                    if (readTimeoutMilliseconds == null) {
                        throw Util.unexpectedNull(
                            "readTimeoutMilliseconds",
                            "readTimeoutMilliseconds",
                            reader,
                        )
                    }
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    decisionCallWaitTime = longAdapter.fromJson(reader)
                    if (decisionCallWaitTime == null) {
                        throw Util.unexpectedNull(
                            "decisionCallWaitTime",
                            "apiWaitTimeMilliseconds",
                            reader,
                        )
                    }
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                -1 -> {
                    // Unknown keys (index -1) are dropped along with their values, so extra fields
                    // do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All three primitives provided → call primary constructor directly
        if (mask == 0xFFFFFFF8u.toInt()) {
            return CdnTimeoutSettings(
                connectTimeoutMilliseconds!!,
                readTimeoutMilliseconds!!,
                decisionCallWaitTime!!,
            )
        }

        // Partial presence → use defaults via reflected constructor + DefaultConstructorMarker
        val ctor = constructorRef
            ?: CdnTimeoutSettings::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }

        // Example: JSON with only readTimeoutMilliseconds leaves mask = 0xFFFFFFFD, with bits 0
        // and 2 set. The constructor therefore takes defaults for the connect timeout and wait
        // time and uses the given read value. The trailing null fills the marker parameter.
        return ctor.newInstance(
            connectTimeoutMilliseconds,
            readTimeoutMilliseconds,
            decisionCallWaitTime,
            mask,
            null,
        )
    }

    /** Serialize a [CdnTimeoutSettings] into JSON. */
    override fun toJson(writer: JsonWriter, value_: CdnTimeoutSettings?) {
        // Accepts non-null values only; callers that need null output must wrap the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("connectTimeoutMilliseconds"); intAdapter.toJson(writer, value_.connectTimeoutMilliseconds)
        writer.name("readTimeoutMilliseconds");    intAdapter.toJson(writer, value_.readTimeoutMilliseconds)
        // The property decisionCallWaitTime is written under apiWaitTimeMilliseconds, the same key
        // fromJson reads, so the output reads back unchanged.
        writer.name("apiWaitTimeMilliseconds");    longAdapter.toJson(writer, value_.decisionCallWaitTime)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CdnTimeoutSettings)"
}
