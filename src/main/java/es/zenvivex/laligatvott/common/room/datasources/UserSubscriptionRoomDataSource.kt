/*
 * Exposes the Room user subscription DAO through UserSubscriptionDataSource. Suspend reads,
 * inserts and clears switch to the IO dispatcher, while the DAO's Flowable stream is handed
 * straight to observers.
 */
package es.zenvivex.laligatvott.common.room.datasources

import es.zenvivex.laligatvott.common.room.AppDatabase
import es.zenvivex.laligatvott.localData.dataSources.UserSubscriptionDataSource
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localDataSource.daos.UserSubscriptionDao
import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserSubscriptionRoomDataSource(db: AppDatabase) : UserSubscriptionDataSource {

    /**
     * Nullable DAO taken from the database at construction; the suspend methods skip their work
     * when it is null.
     */
    private val userSubscriptionDao: UserSubscriptionDao? = db.userSubscriptionDao
    override suspend fun nukeTable() {
        withContext(Dispatchers.IO) {
            userSubscriptionDao?.nukeTable()
        }
    }

    override suspend fun getUserSubscriptions(): List<UserSubscription> = withContext(Dispatchers.IO) {
        // A null DAO yields an empty list rather than null, so callers need not check for null.
        userSubscriptionDao?.getUserSubscriptions() ?: emptyList()
    }

    override suspend fun insertUserSubscriptions(userSubscriptions: List<UserSubscription>) = withContext(Dispatchers.IO) {
        userSubscriptionDao?.insertUserSubscriptions(userSubscriptions)
    }

    override fun observeUserSubscriptions(): Flowable<List<UserSubscription>> {
        return userSubscriptionDao!!.observeUserSubscriptions()
    }
}
