/*
 * Stores the user's subscriptions in the local Room database through the subscription DAO.
 * Clearing, reading and inserting suspend on the IO dispatcher and skip the DAO when it is null.
 * Observing is the exception: it hands back the DAO's Flowable directly, and the caller subscribes
 * to it.
 */
package es.zenvivex.laligatvott.localDataSource.datasources

import datasource.UserSubscriptionLocalDataSource
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import io.reactivex.Flowable

class UserSubscriptionRoomDataSource(db: AppDatabase) : UserSubscriptionLocalDataSource {

    private val userSubscriptionDao = db.getUserSubscriptionDao()

    override suspend fun clear() {
        withContext(Dispatchers.IO) {
            userSubscriptionDao?.deleteAll()
        }
    }

    override suspend fun getUserSubscriptions(): List<UserSubscription> {
        return withContext(Dispatchers.IO) {
            userSubscriptionDao?.getAll() ?: listOf()
        }
    }

    override fun observeUserSubscriptions(): Flowable<List<UserSubscription>> {
        // There is no dispatcher switch because this only returns the stream. A null DAO throws
        // NullPointerException here instead of giving an empty stream.
        return userSubscriptionDao!!.observeAll()
    }

    override suspend fun insertUserSubscriptions(userSubscriptions: List<UserSubscription>) {
        withContext(Dispatchers.IO) {
            userSubscriptionDao?.insertAll(userSubscriptions)
        }
    }
}
