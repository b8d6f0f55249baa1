/*
 * Groups four nullable source strings parsed from JSON, and implementing Serializable lets the
 * whole object travel through Java serialization.
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SourcesDto(
    @Json(name = "hls") val hls: String?,
    @Json(name = "dash") val dash: String?,
    @Json(name = "defaultUrl") val defaultUrl: String?,
    @Json(name = "hlsv3") val hlsv3: String?,
) : Serializable
