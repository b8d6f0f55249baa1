/*
 * Room access to the single stored user: a replacing insert, a suspend read, a blocking read and
 * an RxJava stream, each read taking at most one row.
 */
package app.localdata.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import es.zenvivex.laligatvott.localData.entities.User
import io.reactivex.Flowable

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertUser(user: User)

    /**
     * LIMIT 1 with no ORDER BY takes whichever row SQLite returns first, and the result is null
     * when the table is empty.
     */
    @Query("SELECT * FROM User LIMIT 1")
    suspend fun getUser(): User?

    /** Blocking read, for callers outside a coroutine (the database allows main-thread queries). */
    @Query("SELECT * FROM User LIMIT 1")
    fun getUserNow(): User?

    @Query("SELECT * FROM User LIMIT 1")
    fun observeUser(): Flowable<User>
}
