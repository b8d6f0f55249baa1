/*
 * Room access to the UserSubscription table: a replacing bulk insert, a delete of all rows, a
 * one-shot suspend read, and an RxJava stream of the whole table.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import io.reactivex.Flowable

@Dao
interface UserSubscriptionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(value: List<UserSubscription>)

    @Query("DELETE FROM UserSubscription")
    suspend fun deleteAll()

    @Query("SELECT * FROM UserSubscription")
    suspend fun getAll(): List<UserSubscription>

    /**
     * The Flowable emits the full list again whenever the UserSubscription table changes.
     */
    @Query("SELECT * FROM UserSubscription")
    fun observeAll(): Flowable<List<UserSubscription>>
}
