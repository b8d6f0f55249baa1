/*
 * Bundles the configuration sections that describe one platform's app setup.
 */
package app.config3

/**
 * Player, bet and refresh-rate sections may be null, while the rest are required.
 */
data class Platform(
    val minimalAppVersion:String,
    val dsp: Dsp,
    val ads: AdsConfig,
    val back: ApiConfig,
    val subscriptions: SubscriptionsConfig,
    val drm: Drm,
    val playerConfiguration: PlayerConfiguration?,
    val analytics: AnalyticsConfig2,
    val betConfiguration: BetConfiguration?,
    val refreshRates: RefreshRates?
)
