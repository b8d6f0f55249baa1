/*
 * Wraps the purchase-info DAO so that listing, lookup by transaction id, insertion and deletion
 * each run on the IO dispatcher while the caller suspends. One DAO, taken from the database at
 * construction, serves every call.
 */
package roomdatasource

import datasource.PurchaseLocalDataSource
import es.zenvivex.laligatvott.localData.entities.PurchaseInfo
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A facade for the purchases kept until the backend confirms them
 */
class PurchaseRoomDataSource(db: AppDatabase) : PurchaseLocalDataSource {
    private val purchaseInfoDao = db.getPurchaseInfoDao()

    override suspend fun clear() = withContext(Dispatchers.IO) { purchaseInfoDao.deleteAll() }

    override suspend fun getPurchaseInfos(): List<PurchaseInfo> =
        withContext(Dispatchers.IO) { purchaseInfoDao.getAll() }

    /**
     * Returns a list rather than a single row, so a caller tests for emptiness instead of null.
     */
    override suspend fun getPurchasesByTransactionId(transactionId: String): List<PurchaseInfo> =
        withContext(Dispatchers.IO) { purchaseInfoDao.getByTransactionId(transactionId) }

    override suspend fun insertPurchase(purchaseInfo: PurchaseInfo) =
        withContext(Dispatchers.IO) { purchaseInfoDao.insert(purchaseInfo) }

    /**
     * Keyed by transaction id, the same key getPurchasesByTransactionId looks up.
     */
    override suspend fun deletePurchase(transactionId: String) =
        withContext(Dispatchers.IO) { purchaseInfoDao.deleteByTransactionId(transactionId) }
}
