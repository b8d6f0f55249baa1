/*
 * Wraps a required nagraTenantId; Moshi parsing fails if it is missing or null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrmDto(
    @Json(name = "nagraTenantId") val nagraTenantId: String
)
