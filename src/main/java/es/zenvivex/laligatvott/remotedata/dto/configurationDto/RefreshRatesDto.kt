/*
 * Carries optional timing settings from the remote configuration, each as a whole number.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a missing key yields null. configForceDays is read from the key
 * configForceDaysOld.
 */
@JsonClass(generateAdapter = true)
data class RefreshRatesDto(
    @Json(name = "homeRefreshSeconds") val homeRefreshSeconds: Int?,
    @Json(name = "configRefreshSeconds") val configRefreshSeconds: Int?,
    @Json(name = "checkServiceSeconds") val checkServiceSeconds: Int?,
    @Json(name = "configForceDaysOld") val configForceDays: Int?
)
