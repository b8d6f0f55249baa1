/*
 * Parses the raw token string once and writes its country code, purchased product ids and video
 * category ids into the shared preferences store. loadAndStore drives the whole path, and each
 * helper writes one field of the parsed token through storage.
 */
package app.auth2

import androidx.annotation.VisibleForTesting
import app.adverts.PrefsStore
import app.security.TokenParser
import es.zenvivex.laligatvott.remotedata.dto.CToken
import util.ctoken.getPurchasedProductIds
import util.ctoken.getVideoCategoryIds

class CTokenStore(
    private val cToken: String
) {
    /**
     * Not cached: every access reads PrefsStore.instance again.
     */
    @get:VisibleForTesting
    val storage: PrefsStore
        get() = PrefsStore.instance

    fun loadAndStore() {
        val cTokenObject = TokenParser(cToken).parseCToken()
        storeSubscriptions(cTokenObject)
        storeProfiles(cTokenObject)
        storeCountry(cTokenObject)
    }

    private fun storeCountry(cTokenObject: CToken) {
        storage.saveCountryCodeToken(cTokenObject.country)
    }

    /**
     * Purchased product ids are saved as the purchased subscriptions.
     */
    private fun storeProfiles(cTokenObject: CToken) {
        val subIds = cTokenObject.getPurchasedProductIds()
        storage.saveSubscriptionsPurchased(subIds)
    }

    /**
     * Video category ids go to savePpvPurchased, not to a subscriptions slot.
     */
    private fun storeSubscriptions(cTokenObject: CToken) {
        val subscriptionIds = cTokenObject.getVideoCategoryIds()
        storage.savePpvPurchased(subscriptionIds)
    }
}
