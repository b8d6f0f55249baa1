/*
 * Saves these field rows and removes them one at a time or all of one conversation.
 */
package dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.dorveno.DatabaseDorveNoField
import java.util.UUID

/**
 * Data access object for interacting with [DatabaseDorveNoField]s.
 */
@Dao
internal abstract class DorveNoFieldDao : UpsertBaseDao<DatabaseDorveNoField>() {

    /**
     * Returns how many rows were removed, zero when the conversation has none.
     */
    @Query("DELETE FROM DatabaseDorveNoField WHERE conversationId = :conversationId")
    abstract suspend fun deleteByConversation(conversationId: UUID): Int

    /**
     * Matches by primary key; returns the count removed.
     */
    @Delete
    abstract suspend fun delete(item: DatabaseDorveNoField): Int
}
