/*
 * Carries the Widevine license server URL read from backend JSON by Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The URL is null when the key is absent.
 */
@JsonClass(generateAdapter = true)
data class WidevineDto(
    @Json(name = "licenseServerUrl") val licenseServerUrl: String?
) : Serializable
