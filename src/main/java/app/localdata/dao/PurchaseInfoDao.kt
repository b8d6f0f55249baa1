/*
 * Declares suspending Room access to stored PurchaseInfo rows. Insert replaces a conflicting row,
 * and rows can be read or deleted all at once or by transactionId; the read by transactionId
 * returns a list rather than a single row, empty when nothing matches.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.PurchaseInfo

@Dao
interface PurchaseInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(purchaseInfo: PurchaseInfo)

    @Query("SELECT * FROM PurchaseInfo")
    suspend fun getAll(): List<PurchaseInfo>

    @Query("SELECT * FROM PurchaseInfo WHERE transactionId == :transactionId")
    suspend fun getByTransactionId(transactionId: String): List<PurchaseInfo>

    @Query("DELETE FROM PurchaseInfo WHERE transactionId == :transactionId")
    suspend fun deleteByTransactionId(transactionId: String)

    @Query("DELETE FROM PurchaseInfo")
    suspend fun deleteAll()
}
