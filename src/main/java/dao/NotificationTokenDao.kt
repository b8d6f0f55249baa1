package dao

import androidx.room.Dao
import androidx.room.Query
import com.salesforce.android.smi.core.internal.data.domain.DeviceRegistrationStatus
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseNotificationToken

/**
 * Data Access Object (DAO) for interacting with [DatabaseNotificationToken] in the local database.
 *
 * The queries read and update the single notification token stored with id 1.
 */
@Dao
internal abstract class NotificationTokenDao : UpsertBaseDao<DatabaseNotificationToken>() {

    /**
     * There is only ever one row, id 1. This returns null until it has been inserted.
     */
    @Query("SELECT * FROM DatabaseNotificationToken WHERE id=1 LIMIT 1")
    abstract suspend fun getNotificationToken(): DatabaseNotificationToken?

    @Query("UPDATE DatabaseNotificationToken SET status=:status WHERE id=1")
    abstract suspend fun updateStatus(status: DeviceRegistrationStatus): Int

    /**
     * Returns the number of rows changed. That is 0 when no token row with id 1 exists, so the
     * update is skipped silently and callers must check the count.
     */
    @Query("UPDATE DatabaseNotificationToken SET capabilitiesVersion=:capabilitiesVersion WHERE id=1")
    abstract suspend fun updateCapabilitiesVersion(capabilitiesVersion: String): Int
}
