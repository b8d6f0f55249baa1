/*
 * Holds one platform's remote configuration as parsed by Moshi. It groups nested sections for DSP,
 * ads, back, subscriptions, DRM, player, analytics, betting and refresh rates.
 */
package es.zenvivex.laligatvott.remotedata.dto.configurationDto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi fails the parse if minimalAppVersion or any of the next five sections is missing. The last
 * four may be absent and become null, and the JSON key "player" fills playerConfiguration.
 */
@JsonClass(generateAdapter = true)
data class PlatformDto(
    @Json(name = "minimalAppVersion") val minimalAppVersion: String,
    @Json(name = "dsp") val dsp: DspDto,
    @Json(name = "ads") val ads: AdsDto,
    @Json(name = "back") val back: BackDto,
    @Json(name = "subscriptions") val subscriptions: SubscriptionsDto,
    @Json(name = "drm") val drm: DrmDto,
    @Json(name = "player") val playerConfiguration: PlayerConfigurationDto?,
    @Json(name = "analytics") val analytics: AnalyticsDto?,
    @Json(name = "betConfig") val betConfig: BetConfigDto?,
    @Json(name = "refreshRates") val refreshRates: RefreshRatesDto?,
)
