/*
 * Saves participants through the upsert base and deletes single ones.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant

/**
 * Data access object for interacting with [DatabaseParticipant]s.
 */
@Dao
internal abstract class ParticipantDao : UpsertBaseDao<DatabaseParticipant>() {

    /**
     * Matches by primary key; returns rows deleted, 0 when none matched.
     */
    @Delete
    abstract suspend fun delete(item: DatabaseParticipant): Int
}
