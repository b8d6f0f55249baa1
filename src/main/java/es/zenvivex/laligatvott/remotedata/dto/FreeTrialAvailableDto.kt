/*
 * Reports free-trial eligibility, which counts as not eligible when the key is missing.
 */
package es.zenvivex.laligatvott.remotedata.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FreeTrialAvailableDto(
    @Json(name = "eligible") val eligible: Boolean = false,
)
