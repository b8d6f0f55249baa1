/*
 * Holds six nullable string fields read from JSON by a Moshi adapter generated at compile time,
 * and a key missing from the payload leaves its field null.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseUriConfigDto(
    @Json(name = "projectNumber") val projectNumber: String?,
    @Json(name = "region") val region: String?,
    @Json(name = "liveConfigId") val liveConfigId: String?,
    @Json(name = "customAssetKey") val customAssetKey: String?,
    @Json(name = "networkCode") val networkCode: String?,
    @Json(name = "oAuthToken") val oAuthToken: String?,
)
