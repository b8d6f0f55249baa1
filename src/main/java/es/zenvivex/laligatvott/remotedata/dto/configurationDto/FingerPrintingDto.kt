/*
 * Holds two optional second counts; each is null when its key is missing or null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FingerPrintingDto(
    @Json(name = "frequencySeconds") val frequencySeconds: Int?,
    @Json(name = "durationSeconds") val durationSeconds: Int?
)
