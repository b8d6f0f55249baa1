/*
 * Converts between JSON and CustomData, whose five sections each go through a nested adapter taken
 * from the Moshi instance. fromJson reads each recognised key into a local, rejects JSON null for
 * the four non-nullable sections and clears one mask bit per key read. When every key appeared it
 * calls the constructor directly. Otherwise it passes the values and the mask to a reflected
 * default-argument constructor cached in constructorRef, so absent sections take their declared
 * defaults. toJson always writes all five keys and delegates each section's content to its nested
 * adapter.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Concrete [JsonAdapter] for serializing and deserializing [CustomData].
 *
 * Properties:
 *  - Optional `diagnosticConfigSettings` is nullable.
 *
 * Methods:
 *  - [toString]: Returns a string representation of the adapter.
 *  - [fromJson]: Deserializes JSON into a [CustomData] instance with default fallback.
 *  - [toJson]: Serializes a [CustomData] instance into JSON.
 */
class CustomDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomData>() {

    /**
     * Index order 0-4 here must match the when branches in fromJson and mask bits 0-4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "latencyProbe",
            "cdnBWEstimation",
            "bolina",
            "cdnTimeout",
            "diagnosticTool",
        )

    /**
     * Nested adapters are resolved once when this adapter is built and are shared by every parse
     * and write.
     */
    private val latencyProbeSettingsAdapter: JsonAdapter<LatencyProbeSettings> =
        moshi.adapter(
            LatencyProbeSettings::class.java,
            setOf(),
            "latencyProbeSettings",
        )

    private val cdnBandwidthEstimationSettingsAdapter: JsonAdapter<CdnBandwidthEstimationSettings> =
        moshi.adapter(
            CdnBandwidthEstimationSettings::class.java,
            setOf(),
            "cdnBandwidthEstimationSettings",
        )

    private val bolinaSettingsAdapter: JsonAdapter<BolinaSettings> =
        moshi.adapter(
            BolinaSettings::class.java,
            setOf(),
            "bolinaSettings",
        )

    private val cdnTimeoutSettingsAdapter: JsonAdapter<CdnTimeoutSettings> =
        moshi.adapter(
            CdnTimeoutSettings::class.java,
            setOf(),
            "cdnTimeoutSettings",
        )

    // Nullable adapter for optional settings
    private val nullableDiagnosticConfigSettingsAdapter: JsonAdapter<DiagnosticConfigSettings> =
        moshi.adapter(
            DiagnosticConfigSettings::class.java,
            setOf(),
            "diagnosticConfigSettings",
        )

    @Volatile
    private var constructorRef: Constructor<CustomData>? = null

    /**
     * Deserialize JSON into [CustomData].
     * - Applies non-null checks for nested settings.
     * - Allows `diagnosticConfigSettings` to be null.
     * - Provides defaults for missing fields.
     */
    override fun fromJson(reader: JsonReader): CustomData {
        // Missing sections stay null here. The null is still passed to the reflected constructor,
        // which ignores it when the matching mask bit is set.
        var latencyProbeSettings: LatencyProbeSettings? = null
        var cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings? = null
        var bolinaSettings: BolinaSettings? = null
        var cdnTimeoutSettings: CdnTimeoutSettings? = null
        var diagnosticConfigSettings: DiagnosticConfigSettings? = null

        // Starts with every bit set, meaning all five sections are absent; bits 0-4 map to
        // latencyProbe, cdnBWEstimation, bolina, cdnTimeout and diagnosticTool.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    latencyProbeSettings = latencyProbeSettingsAdapter.fromJson(reader)
                    // An explicit JSON null for a required section throws instead of using the
                    // default; the error names both the property and the JSON key.
                    if (latencyProbeSettings == null) {
                        throw Util.unexpectedNull(
                            "latencyProbeSettings",
                            "latencyProbe",
                            reader,
                        )
                    }
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    cdnBandwidthEstimationSettings =
                        cdnBandwidthEstimationSettingsAdapter.fromJson(reader)
                    if (cdnBandwidthEstimationSettings == null) {
                        throw Util.unexpectedNull(
                            "cdnBandwidthEstimationSettings",
                            "cdnBWEstimation",
                            reader,
                        )
                    }
                    mask = mask and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    bolinaSettings = bolinaSettingsAdapter.fromJson(reader)
                    if (bolinaSettings == null) {
                        throw Util.unexpectedNull(
                            "bolinaSettings",
                            "bolina",
                            reader,
                        )
                    }
                    mask = mask and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    cdnTimeoutSettings = cdnTimeoutSettingsAdapter.fromJson(reader)
                    if (cdnTimeoutSettings == null) {
                        throw Util.unexpectedNull(
                            "cdnTimeoutSettings",
                            "cdnTimeout",
                            reader,
                        )
                    }
                    mask = mask and 0xFFFFFFF7.toInt()
                }

                // diagnosticTool accepts an explicit null with no check, and the key still counts
                // as present because bit 4 is cleared.
                4 -> {
                    // Optional field — may be null
                    diagnosticConfigSettings =
                        nullableDiagnosticConfigSettingsAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }

                -1 -> {
                    // Unrecognised keys and their values are skipped so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All five bits cleared means every key was read. Example: a body without diagnosticTool
        // leaves mask = 0xFFFFFFEF, so it takes the reflected path even though that section's
        // default is also null.
        if (mask == 0xFFFFFFE0u.toInt()) {
            return CustomData(
                latencyProbeSettings!!,
                cdnBandwidthEstimationSettings!!,
                bolinaSettings!!,
                cdnTimeoutSettings!!,
                diagnosticConfigSettings,
            )
        }

        // The parameter list mirrors the five constructor properties, followed by the Int mask and
        // the marker type; any change to CustomData's constructor must be matched here.
        val localConstructor = constructorRef ?: CustomData::class.java.getDeclaredConstructor(
            LatencyProbeSettings::class.java,
            CdnBandwidthEstimationSettings::class.java,
            BolinaSettings::class.java,
            CdnTimeoutSettings::class.java,
            DiagnosticConfigSettings::class.java,
            Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // Example: if only bolina is given, mask = 0xFFFFFFFB and bits 0, 1, 3 and 4 stay set.
        // latencyProbe, cdnBWEstimation, cdnTimeout and diagnosticTool then take their defaults,
        // the last one being null. The final null fills the marker slot.
        return localConstructor.newInstance(
            latencyProbeSettings,
            cdnBandwidthEstimationSettings,
            bolinaSettings,
            cdnTimeoutSettings,
            diagnosticConfigSettings,
            mask,
            null,
        )
    }

    /**
     * Serialize a [CustomData] instance into JSON.
     * - Always writes nested settings.
     */
    override fun toJson(writer: JsonWriter, value: CustomData?) {
        // Throws for a null value; null output needs a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written under the same JSON names as the options table, so fromJson can read
        // this output back.
        writer.beginObject()
        writer.name("latencyProbe")
        latencyProbeSettingsAdapter.toJson(writer, value.latencyProbeSettings)

        writer.name("cdnBWEstimation")
        cdnBandwidthEstimationSettingsAdapter.toJson(writer, value.cdnBandwidthEstimationSettings)

        writer.name("bolina")
        bolinaSettingsAdapter.toJson(writer, value.bolinaSettings)

        writer.name("cdnTimeout")
        cdnTimeoutSettingsAdapter.toJson(writer, value.cdnTimeoutSettings)

        // diagnosticTool is written even when the property is null; how that null appears is up to
        // the nested adapter.
        writer.name("diagnosticTool")
        nullableDiagnosticConfigSettingsAdapter.toJson(writer, value.diagnosticConfigSettings)

        writer.endObject()
    }

    /**
     * Return a string representation of the adapter.
     */
    override fun toString(): String =
        buildString(32) {
            // Builds the same fixed text on every call; the 32 is only the builder's starting
            // capacity.
            append("GeneratedJsonAdapter(")
            append("CustomData")
            append(')')
        }
}
