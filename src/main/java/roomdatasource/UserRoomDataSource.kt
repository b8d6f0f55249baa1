/*
 * Serves the stored user in two ways. Suspending callers have their reads and saves moved to the
 * IO dispatcher. Blocking and reactive callers reach the DAO directly.
 */
package roomdatasource

import datasource.UserLocalDataSource
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.localDataSource.AppDatabase
import io.reactivex.Flowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A facade for the stored user
 */
class UserRoomDataSource(db: AppDatabase) : UserLocalDataSource {
    private val userDao = db.getUserDao()

    override suspend fun getUser(): User? = withContext(Dispatchers.IO) { userDao.getUser() }

    override suspend fun saveUser(user: User) = withContext(Dispatchers.IO) { userDao.insertUser(user) }

    /**
     * Not wrapped in withContext, so the DAO query runs on whichever thread calls this.
     */
    override fun getCurrentUser(): User? = userDao.getUserNow()

    /**
     * Hands back the DAO's Flowable as is, without switching dispatcher.
     */
    override fun observeUser(): Flowable<User> = userDao.observeUser()
}
