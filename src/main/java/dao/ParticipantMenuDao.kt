/*
 * Saves participant menus, with an extra insert that overwrites any existing row.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.event.DatabaseParticipantMenu

@Dao
internal abstract class ParticipantMenuDao : UpsertBaseDao<DatabaseParticipantMenu>() {

    /**
     * REPLACE swaps out a row with the same key; the result is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertMenu(item: DatabaseParticipantMenu): Long
}
