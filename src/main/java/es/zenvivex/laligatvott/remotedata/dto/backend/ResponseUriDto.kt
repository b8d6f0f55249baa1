/*
 * Wraps a single nullable UrisDto read from the JSON key "uris".
 */
package es.zenvivex.laligatvott.remotedata.dto.backend

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseUriDto(
    @Json(name = "uris") val uris: UrisDto?,
)
