/*
 * Eight required, non-null BannerConfig placements; none has a default.
 */
package app.config3

data class Banners(
    val home1: BannerConfig,
    val home2: BannerConfig,
    val home3: BannerConfig,
    val player: BannerConfig,
    val explore: BannerConfig,
    val container1: BannerConfig,
    val container2: BannerConfig,
    val myChannel: BannerConfig
)
