/*
 * Pairs an ad server type with banner settings for each placement.
 */
package app.config3

import es.zenvivex.laligatvott.localData.enums.AdServerType

data class BannerConfiguration(
    val adServer: AdServerType,
    val banners: Banners,
)
