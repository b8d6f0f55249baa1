/*
 * Holds analytics settings from configuration JSON, including a nested DatameshDto, and every
 * field may be absent or null.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class at compile time.
 */
@JsonClass(generateAdapter = true)
data class AnalyticsDto(@Json(name = "youboraAccountId") val youboraAccountId: String?,
                        @Json(name = "pumpjackKey") val pumpjackKey: String?,
						@Json(name = "analyticsPublicUrl") val analyticsPublicUrl: String?,
                        @Json(name = "datamesh") val datamesh: DatameshDto?)
