/*
 * Reads conversation entries as a Room paging source and writes entries and their error and status
 * columns, matching rows by either entryId or identifier. Inherited inserts from WriteDao ignore
 * conflicts, while insertEntry replaces the clashing row.
 */
package dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.TypeConverters
import app.converters.ConversationEntryStatusConverter
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import data.local.conversation.ConversationEntryWithRelated
import java.util.UUID

/**
 * Data access object for interacting with [DatabaseConversationEntry]s.
 */
@Dao
internal abstract class ConversationEntryDao : WriteDao<DatabaseConversationEntry> {
    companion object

    /**
     * Pages one conversation's entries newest first, keeping only those strictly before timestamp,
     * or strictly after it when isOlderThanTimestamp is false; the default Long.MAX_VALUE keeps
     * every older entry.
     */
    @Transaction
    @Query(
        """
            SELECT * FROM DatabaseConversationEntry 
            WHERE conversationId = :conversationId
                AND CASE WHEN :isOlderThanTimestamp THEN timestamp < :timestamp
                    ELSE timestamp > :timestamp END
            ORDER BY timestamp DESC
        """,
    )
    internal abstract fun readPagedList(
        conversationId: UUID,
        timestamp: Long = Long.MAX_VALUE,
        isOlderThanTimestamp: Boolean = true,
    ): PagingSource<Int, ConversationEntryWithRelated>

    /**
     * REPLACE deletes a row with a clashing key and inserts this one; returns the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    internal abstract fun insertEntry(entry: DatabaseConversationEntry): Long

    /**
     * Matching either column lets both key kinds find the row; null arguments clear the error
     * fields. Returns rows changed.
     */
    @Transaction
    @Query(
        """
        UPDATE DatabaseConversationEntry SET errorMessage = :errorMessage, errorCode = :errorCode WHERE (entryId = :entryId OR identifier = :entryId)
        """,
    )
    internal abstract suspend fun updateError(entryId: String, errorMessage: String?, errorCode: Int?): Int

    /**
     * The row changes only when the stored status is 1 or not above the new one: stored 3 with new
     * 2 stays, stored 1 always changes.
     */
    @Transaction
    @TypeConverters(ConversationEntryStatusConverter::class)
    @Query(
        """
        UPDATE DatabaseConversationEntry SET status = :status WHERE (entryId = :entryId OR identifier = :entryId) 
        AND (status = 1 OR status <= :status)
        """,
    )
    internal abstract suspend fun updateStatus(entryId: String, status: ConversationEntryStatus): Int
}
