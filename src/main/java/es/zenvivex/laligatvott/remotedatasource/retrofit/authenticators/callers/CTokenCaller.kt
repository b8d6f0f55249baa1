/*
 * Fetches a CToken with the user's access token, writes it into the given AuthInfo and passes it
 * to CTokenStore, even when the fetch fails.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers

import app.auth2.CTokenStore
import datasource.PurchaseLocalDataSource
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi
import util.ctoken.toCTokenDto

class CTokenCaller(
    private val subscriptionApi: SubscriptionApi,
    private val purchaseLocalDataSource: PurchaseLocalDataSource
) {

    suspend fun fetchCToken(authInfo: AuthInfo): AuthInfo {
        // info is the same object as authInfo, so the caller's instance is changed too.
        val info = authInfo
        try {
            val res = subscriptionApi
                .getCToken("Bearer ${authInfo.accessToken}")
                .toCTokenDto()
            val transactionId = res.transactionId
            // For Google payments that have a transaction id, the first matching local purchase is
            // saved again, marked as pending.
            if (res.paymentProvider == "GOOGLE" && transactionId.isNullOrEmpty().not()) {
                purchaseLocalDataSource.getPurchasesByTransactionId(res.transactionId!!)?.firstOrNull()
                    ?.let { purchase ->
                        purchaseLocalDataSource.insertPurchase(purchase.copy(pending = true))
                    }
            }
            info.cToken = res.token
        } catch (t: Throwable) {
            // Any failure leaves an empty CToken, and that empty value is still handed to
            // CTokenStore.
            info.cToken = ""
        }
        CTokenStore(info.cToken).loadAndStore()
        return info
    }
}
