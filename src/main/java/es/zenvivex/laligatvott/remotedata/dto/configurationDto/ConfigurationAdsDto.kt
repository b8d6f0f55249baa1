/*
 * Describes one ad placement parsed by Moshi, with mutable fields and java.io.Serializable
 * support.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Position, url and type must be present and non-null or parsing throws, while adServer and
 * adUnits may be null.
 */
@JsonClass(generateAdapter = true)
data class ConfigurationAdsDto(
    @Json(name = "position") var position: String,
    @Json(name = "url") var url: String,
    @Json(name = "type") var type: String,
    @Json(name = "adServer") var adServer: String?,
    @Json(name = "adUnits") var adUnits: AdUnitsDto?
) : Serializable
