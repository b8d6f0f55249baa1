/*
 * Holds an optional retries count and waitingSeconds value; either is null when omitted from the
 * JSON.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrmErrorDto(
    @Json(name = "retries") val retries: Int?,
    @Json(name = "waitingSeconds") val waitingSeconds: Int?
)
