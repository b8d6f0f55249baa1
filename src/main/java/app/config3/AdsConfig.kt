/*
 * Immutable ad settings: preroll-free seconds, banner configuration and player ad entries.
 */
package app.config3

import es.zenvivex.laligatvott.localData.entities.configuration.ConfigurationAds

data class AdsConfig(
    val noPrerollsSeconds: Int,
    val bannerConfiguration: BannerConfiguration,
    val adsPlayerConfiguration: List<ConfigurationAds>
)
