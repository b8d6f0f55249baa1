/*
 * Forwards billing calls to a BillingDataSource and picks the Play Billing product type for each
 * call, so callers never pass it. Single in-app lookups use INAPP, and subscription lookups use
 * SUBS. Suspend functions return the data source's results unchanged. No state is kept here beyond
 * the data source itself.
 */
package billing.facade

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.billing.datasources.BillingDataSource
import com.android.billingclient.api.ProductDetails

class BillingFacade(val billingDataSource: BillingDataSource) {

    /**
     * Only hands the activity to the data source and starts no flow here. The billing flow itself
     * is launched by purchaseSubscription.
     */
    fun launchPurchaseFlow(activity: Activity) {
        billingDataSource.attachActivity(activity)
    }

    fun endConnection() {
        billingDataSource.endConnection()
    }

    fun consumePurchase(purchaseToken: String) {
        billingDataSource.consumePurchase(purchaseToken)
    }

    suspend fun getInAppProduct(productId: String): ProductDetails? {
        return billingDataSource.getProduct(productId, BillingClient.ProductType.INAPP)
    }

    suspend fun getPurchases(): List<Purchase> {
        return billingDataSource.getProductPurchases()
    }

    suspend fun getSubscriptionProducts(productIds: List<String>): List<ProductDetails> {
        return billingDataSource.getProducts(productIds, BillingClient.ProductType.SUBS)
    }

    suspend fun getSubscriptionProduct(productId: String): ProductDetails? {
        return billingDataSource.getProduct(productId, BillingClient.ProductType.SUBS)
    }

    suspend fun purchaseSubscription(
        fanId: String,
        product: ProductDetails,
        freeTrialAvailable: Boolean,
        freeTrialId: String?
    ): List<Purchase> {
        return billingDataSource.launchBillingFlow(
            fanId,
            product,
            freeTrialAvailable,
            freeTrialId
        )
    }
}
