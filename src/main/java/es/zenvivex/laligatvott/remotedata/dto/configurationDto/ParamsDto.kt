/*
 * Wraps the platform settings read from the "platform" JSON key.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * platformDto is non-null, so a missing "platform" key fails parsing.
 */
@JsonClass(generateAdapter = true)
data class ParamsDto(
    @Json(name = "platform")
    val platformDto: PlatformDto
)
