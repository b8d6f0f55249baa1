/*
 * Pairs an ad server name with inline banner settings, both optional, parsed from configuration
 * JSON.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerConfigurationDto(@Json(name = "adServer") val adServerDto: String?,
                                  @Json(name = "bannersInline") val bannersDto: BannersDto?)
