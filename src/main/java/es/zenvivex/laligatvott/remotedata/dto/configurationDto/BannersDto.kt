/*
 * Describes the banner configuration as eight independent optional slots, each parsed into a
 * BannerDto by Moshi.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A key that is absent or null in the JSON leaves its slot null instead of failing the parse.
 */
@JsonClass(generateAdapter = true)
data class BannersDto(
    @Json(name = "home1") val home1: BannerDto?,
    @Json(name = "home2") val home2: BannerDto?,
    @Json(name = "home3") val home3: BannerDto?,
    @Json(name = "player") val player: BannerDto?,
    @Json(name = "explore") val explore: BannerDto?,
    @Json(name = "container1") val container1: BannerDto?,
    @Json(name = "container2") val container2: BannerDto?,
    @Json(name = "myChannel") val myChannel: BannerDto?
)
