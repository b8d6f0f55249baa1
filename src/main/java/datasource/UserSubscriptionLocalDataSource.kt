/*
 * Local store of the user's subscriptions: a suspending read, bulk insert and clear, plus an
 * RxJava stream of the list for observers.
 */
package datasource

import es.zenvivex.laligatvott.localData.entities.UserSubscription
import io.reactivex.Flowable

interface UserSubscriptionLocalDataSource {
    suspend fun clear()
    suspend fun getUserSubscriptions(): List<UserSubscription>
    fun observeUserSubscriptions(): Flowable<List<UserSubscription>>
    suspend fun insertUserSubscriptions(userSubscriptions: List<UserSubscription>)
}
