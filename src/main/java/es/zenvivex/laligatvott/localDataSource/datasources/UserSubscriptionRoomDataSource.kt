package es.zenvivex.laligatvott.localDataSource.datasources

import datasource.UserSubscriptionLocalDataSource
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zm.e

class UserSubscriptionRoomDataSource(db: AppDatabase) : UserSubscriptionLocalDataSource {

    private val userSubscriptionDao = db.getUserSubscriptionDao()

    override suspend fun nukeTable() {
        withContext(Dispatchers.IO) {
            userSubscriptionDao?.nukeTable()
        }
    }

    override suspend fun getUserSubscriptions(): List<UserSubscription> {
        return withContext(Dispatchers.IO) {
            // A null DAO yields an empty list, never null.
            userSubscriptionDao?.getUserSubscriptions() ?: listOf()
        }
    }

    /**
     * Unlike the suspend methods, this throws if the DAO is null, and it returns the DAO's stream
     * directly without switching dispatcher.
     */
    override fun observeUserSubscriptions(): e<List<UserSubscription>> {
        return userSubscriptionDao!!.observeUserSubscriptions()
    }

    override suspend fun insertUserSubscriptions(userSubscriptions: List<UserSubscription>) {
        withContext(Dispatchers.IO) {
            userSubscriptionDao?.insertUserSubscriptions(userSubscriptions)
        }
    }
}
