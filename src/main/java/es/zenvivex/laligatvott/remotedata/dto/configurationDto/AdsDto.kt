/*
 * Groups ad settings parsed from JSON: preroll seconds, banner setup and a list of player ad
 * configurations.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsDto(@Json(name = "noPrerollsSeconds") var noPrerollsSeconds: Int?,
                  @Json(name = "bannerConfiguration") val bannerConfigurationDto: BannerConfigurationDto?,
                  @Json(name = "playerConfiguration") val adsPlayerConfigurationDto: List<ConfigurationAdsDto>?)
