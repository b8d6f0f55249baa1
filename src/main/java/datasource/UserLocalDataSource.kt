package datasource

import es.zenvivex.laligatvott.localData.entities.User
import io.reactivex.Flowable

/**
 * The stored user (one row). Also known to callers as localdata/localdatasource/userdata
 * UserLocalDataSource.
 */
interface UserLocalDataSource {
    suspend fun getUser(): User?
    suspend fun saveUser(user: User)
    /** Blocking read, for callers outside a coroutine. */
    fun getCurrentUser(): User?
    /** Emits the stored user now and after each change; nothing while there is none. */
    fun observeUser(): Flowable<User>
}
