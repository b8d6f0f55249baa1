/*
 * Reads key ids from ClearKey key requests and builds ClearKey license JSON. The public object
 * methods only delegate to the private extension functions below.
 */
package com.bitmovin.player.core.drm

import androidx.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.core.clearkey.ClearKeyEntryJson
import com.bitmovin.player.core.json.JsonProvider
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal object ClearKeyJson {
    /**
     * Extracts the key id from the provided key request for the ClearKey DRM system
     */
    fun getKeyId(keyRequest: ExoMediaDrm.KeyRequest): String {
        return parseKeyId(keyRequest)
    }

    /**
     * Builds a ClearKey license based on the provided [ClearKeyConfig]
     */
    fun buildLicense(config: ClearKeyConfig, placeholder: String): JsonObject = buildLicenseJson(config, placeholder)
}

/**
 * Decodes the request bytes as a string and parses them as JSON. Only the first entry of the
 * "kids" array is returned. If the JSON is not an object or has no "kids" key, the result is an
 * empty string.
 */
private fun ClearKeyJson.parseKeyId(keyRequest: ExoMediaDrm.KeyRequest): String {
    val keyRequestJson = JsonProvider.json.parseToJsonElement(String(keyRequest.data))
    if (keyRequestJson is JsonObject && keyRequestJson.containsKey("kids")) {
        val keyIds = keyRequestJson["kids"] as JsonArray
        return keyIds[0].jsonPrimitive.content
    }
    return ""
}

/**
 * Produces an object with "type" set to "temporary" and a "keys" array holding one entry per
 * config entry. Each entry is built by ClearKeyEntryJson with the given placeholder.
 */
private fun ClearKeyJson.buildLicenseJson(config: ClearKeyConfig, placeholder: String) = buildJsonObject {
    put("type", "temporary")
    putJsonArray("keys") {
        with(config) {
            entries.forEach {
                add(ClearKeyEntryJson.toJson(it, placeholder))
            }
        }
    }
}
