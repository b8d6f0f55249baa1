/*
 * Suspending local store of purchase records, looked up and deleted by transaction id; a lookup
 * returns a list, so one id may match several records.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.PurchaseInfo

/** Purchases kept until the backend has confirmed them. */
interface PurchaseLocalDataSource {
    suspend fun clear()
    suspend fun getPurchaseInfos(): List<PurchaseInfo>
    suspend fun getPurchasesByTransactionId(transactionId: String): List<PurchaseInfo>
    suspend fun insertPurchase(purchaseInfo: PurchaseInfo)
    suspend fun deletePurchase(transactionId: String)
}
