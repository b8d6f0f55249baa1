/*
 * Maps a tenant's configuration JSON through a Moshi-generated adapter; all three fields are
 * non-null, so parsing fails if any is absent or null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigurationTenantDto(
    @Json(name = "tenantName")
    val tenantName: String,

    @Json(name = "appName")
    val appName: String,

    @Json(name = "config")
    val configuration: ConfigInformationDto
)
