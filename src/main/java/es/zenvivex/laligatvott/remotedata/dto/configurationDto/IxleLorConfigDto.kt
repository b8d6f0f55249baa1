/*
 * Moshi-parsed configuration with nullable account, project and environment identifiers, so
 * missing keys become null; the JSON key env fills environmentName.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IxleLorConfigDto(

    @Json(name = "accountId")
    val accountId: String?,

    @Json(name = "projectId")
    val projectId: String?,

    @Json(name = "env")
    val environmentName: String?,
)
