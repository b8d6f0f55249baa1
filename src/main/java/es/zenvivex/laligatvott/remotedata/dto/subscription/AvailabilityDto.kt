/*
 * Wraps a JSON availability object holding a nullable list of settings entries.
 */
package es.zenvivex.laligatvott.remotedata.dto.subscription

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Moshi generates this adapter at build time, so no reflection is needed.
 */
@JsonClass(generateAdapter = true)
data class AvailabilityDto(
    @Json(name = "settings")
    val settings: List<SettingsDto>?,
) : Serializable
