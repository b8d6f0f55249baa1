/*
 * Holds three optional settings: an enable flag, a broadcaster name and an environment.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so missing keys parse as null.
 */
@JsonClass(generateAdapter = true)
data class SellatixDto(
    @Json(name = "enabled") val enabled: Boolean?,
    @Json(name = "broadcasterName") val broadcasterName: String?,
    @Json(name = "env") val env: String?,
)
