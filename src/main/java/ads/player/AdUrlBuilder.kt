/*
 * Builds the full ad request URL for one video by appending ad parameters to the configured base
 * URL. The parameter format is chosen from the configured ad server type.
 */
package ads.player

import app.adverts.PrefsStore
import app.video.getEncodedAdTags
import es.zenvivex.laligatvott.domain.model.VideoBO
import es.zenvivex.laligatvott.localData.entities.AdvertsConfiguration
import es.zenvivex.laligatvott.localData.enums.AdServerType

class AdUrlBuilder(private val video: VideoBO, private val showPreRolls: Boolean) {
    fun buildAdUrl(
        advertConfiguration: AdvertsConfiguration,
        androidId: String,
        tenantId: String,
        cmsID: String,
        isFireTV: Boolean,
        isTv: Boolean,
        isLive: Boolean
    ): String {
        // Only GAM uses the detailed query from buildAdQuery, with the configuration's type passed
        // as the server type. ADBUTLER and every other server get the encoded ad tags. The stored
        // country code is asserted non-null, so a missing code throws here.
        return when (advertConfiguration.adServer) {
            AdServerType.ADBUTLER -> "${advertConfiguration.url}${video.getEncodedAdTags()}"
            AdServerType.GAM -> "${advertConfiguration.url}${
                video.buildAdQuery(
                    PrefsStore.instance.getCountryCode()!!,
                    androidId,
                    advertConfiguration.adUnits,
                    tenantId,
                    advertConfiguration.type,
                    cmsID,
                    isFireTV,
                    isTv,
                    isLive,
                    showPreRolls
                )
            }"
            else -> "${advertConfiguration.url}${video.getEncodedAdTags()}"
        }
    }
}
