/*
 * Reads, saves and clears stored products and subscriptions, and looks a product up by id
 * (nullable). It also refreshes purchases, creates one from a PurchaseInfoBO and returns a String
 * for it, cancels or deletes purchases, and fetches invoices, documents and free-trial
 * availability for a product.
 */
package api.repository

import app.model.Document
import app.model.Product2
import app.model.UserSubscription2
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import java.io.InputStream
import trial.FreeTrialAvailableBO

interface PurchaseRepository {

    suspend fun getProducts(): List<Product2>
    suspend fun getPurchaseInfos(): List<PurchaseInfoBO>
    suspend fun getProductById(id: String): Product2?
    suspend fun saveProducts(productsBO: List<Product2>)
    suspend fun deletePurchase(id: String)
    suspend fun getSubscriptions(): List<UserSubscription2>
    suspend fun clearPurchases()
    suspend fun saveSubscriptions(userSubscriptionsBO: List<UserSubscription2>)
    suspend fun refreshPurchases()
    suspend fun createPurchase(purchaseInfo: PurchaseInfoBO): String
    suspend fun cancelPurchase(purchaseInfo: PurchaseInfoBO)
    /**
     * The caller receives an open InputStream and must close it after reading the invoice.
     */
    suspend fun getInvoice(id: String): InputStream
    suspend fun getAvailableProducts(): List<Product2>
    suspend fun getPurchased(): List<UserSubscription2>
    suspend fun getDocuments(): List<Document>
    suspend fun getFreeTrialAvailable(productId: String): FreeTrialAvailableBO
}
