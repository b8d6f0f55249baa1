/*
 * Reads and partly updates stored authorization tokens through Room, on top of the shared upsert
 * base.
 */
package dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseAuthorizationToken
import data.local.update.AuthenticationState

/**
 * Data access object for interacting with [DatabaseAuthorizationToken]s.
 */
@Dao
internal abstract class AuthorizationTokenDao : UpsertBaseDao<DatabaseAuthorizationToken>() {

    /**
     * Returns one token whose isAuthenticated equals the argument, or null when none matches; with
     * several matches the row returned is not fixed, as there is no ORDER BY.
     */
    @Query("SELECT * FROM DatabaseAuthorizationToken WHERE isAuthenticated=:isAuthenticated LIMIT 1")
    abstract suspend fun findAuthenticated(isAuthenticated: Boolean): DatabaseAuthorizationToken?

    @Update(entity = DatabaseAuthorizationToken::class)
    abstract suspend fun updateToken(update: AuthenticationState): Int
}
