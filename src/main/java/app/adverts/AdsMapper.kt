/*
 * Converts configuration ad entries into AdvertsConfiguration values. The list extension maps each
 * entry through the single-item extension, and a null list becomes an empty list. The single-item
 * extension copies fields as they are and resolves the ad server name to an enum.
 */
package app.adverts

import es.zenvivex.laligatvott.localData.entities.AdvertsConfiguration
import es.zenvivex.laligatvott.localData.entities.configuration.ConfigurationAds
import es.zenvivex.laligatvott.localData.enums.AdServerType

fun ConfigurationAds.toAdvertsConfiguration(): AdvertsConfiguration {
    return AdvertsConfiguration(
        position = this.position,
        url = this.url,
        adServer = toAdServerType(this.adServer),
        type = this.type,
        adUnits = this.adUnits
    )
}

fun List<ConfigurationAds>?.toAdvertsConfigurationList(): List<AdvertsConfiguration> {
    return this?.map { it.toAdvertsConfiguration() }?.toList().orEmpty()
}

fun toAdServerType(adServer: String): AdServerType {
    // Matching ignores case, so "GAM" resolves to GAM. Any other unrecognised name falls back to
    // ADBUTLER instead of failing.
    return when (adServer.lowercase()) {
        "adbutler" -> AdServerType.ADBUTLER
        "gam" -> AdServerType.GAM
        else -> AdServerType.ADBUTLER
    }
}
