package dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.salesforce.android.smi.core.internal.data.local.dao.UpsertBaseDao
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversation
import data.local.conversation.ConversationWithRelated
import data.local.update.ConversationInboundHighWatermarkUpdate
import data.local.update.ConversationOutboundHighWatermarkUpdate
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/**
 * Data access object for interacting with [DatabaseConversation]s.
 */
@Dao
internal abstract class ConversationDao : UpsertBaseDao<DatabaseConversation>() {
    companion object

    /**
     * Reads [DatabaseConversation]s up to the set limit where either their [DatabaseConversation.createdAt] is
     * older than the specified [timestamp] or newer than the specified [timestamp], depending on
     * [isOlderThanTimestamp]. Will return a result for the provided [conversationId] if it is not null, but
     * won't return any results if the supplied conversation was not created relative to the provided [timestamp],
     * depending on [isOlderThanTimestamp].
     *
     * If [orderByActivityDescending] is true, then recently active [DatabaseConversation]s should be ordered
     * by their [DatabaseConversation.lastActivityTimestamp]. Otherwise order will be by
     * [DatabaseConversation.createdAt] descending.
     */
    @Suppress("LongParameterList")
    @Transaction
    @Query(
        """
            
            SELECT * FROM DatabaseConversation
            WHERE
                CASE WHEN :isOlderThanTimestamp THEN IFNULL(createdAt, 0) < :timestamp
                    ELSE IFNULL(createdAt, 0) > :timestamp END
                AND CASE WHEN :conversationId IS NOT NULL THEN identifier = :conversationId
                    ELSE identifier = identifier END
            ORDER BY
                CASE WHEN :orderByActivityDescending THEN lastActivityTimestamp END DESC,
                createdAt DESC
        
            LIMIT :limit
        """,
    )
    /**
     * IFNULL counts a missing createdAt as 0. With the default Long.MAX_VALUE in older mode, every
     * conversation passes. In newer mode, rows with no createdAt pass only when timestamp is
     * negative. Without conversationId, identifier = identifier matches all non-null identifiers.
     * When orderByActivityDescending is false, the CASE gives NULL for every row, so only
     * createdAt DESC orders the result. When it is true, SQLite sorts rows with a NULL
     * lastActivityTimestamp after active ones.
     */
    internal abstract suspend fun readList(
        limit: Int,
        conversationId: UUID? = null,
        timestamp: Long = Long.MAX_VALUE,
        orderByActivityDescending: Boolean = false,
        isOlderThanTimestamp: Boolean = true,
    ): List<ConversationWithRelated>

    /**
     * Reads [DatabaseConversation]s up to the set limit where either their [DatabaseConversation.createdAt] is
     * older than the specified [timestamp] or newer than the specified [timestamp], depending on
     * [isOlderThanTimestamp]. Will return a result for the provided [conversationId] if it is not null, but
     * won't return any results if the supplied conversation was not created relative to the provided [timestamp],
     * depending on [isOlderThanTimestamp].
     *
     * If [orderByActivityDescending] is true, then recently active [DatabaseConversation]s should be ordered
     * by their [DatabaseConversation.lastActivityTimestamp]. Otherwise order will be by
     * [DatabaseConversation.createdAt] descending.
     *
     * Updates to [DatabaseConversation] would trigger updates on the Flow returned from this function.
     */
    @Suppress("LongParameterList")
    @Transaction
    @Query(
        """
            
            SELECT * FROM DatabaseConversation
            WHERE
                CASE WHEN :isOlderThanTimestamp THEN IFNULL(createdAt, 0) < :timestamp
                    ELSE IFNULL(createdAt, 0) > :timestamp END
                AND CASE WHEN :conversationId IS NOT NULL THEN identifier = :conversationId
                    ELSE identifier = identifier END
            ORDER BY
                CASE WHEN :orderByActivityDescending THEN lastActivityTimestamp END DESC,
                createdAt DESC
        
            LIMIT :limit
        """,
    )
    /**
     * Same filter and order as readList. Room runs the query again whenever a table it reads is
     * invalidated, so every write emits a fresh list.
     */
    internal abstract fun readListAsFlow(
        limit: Int,
        conversationId: UUID? = null,
        timestamp: Long = Long.MAX_VALUE,
        orderByActivityDescending: Boolean = false,
        isOlderThanTimestamp: Boolean = true,
    ): Flow<List<ConversationWithRelated>>

    /**
     * Reads the [DatabaseConversation] with identifier [conversationId] together with its related data.
     */
    @Query("SELECT * FROM DatabaseConversation WHERE identifier = :conversationId LIMIT 1")
    @Transaction
    internal abstract suspend fun getConversation(conversationId: UUID): ConversationWithRelated

    /**
     * Updates the [DatabaseConversation] with identifier [conversationId] if and only if its current
     * 'lastActivityTimestamp' is smaller than the provided value.
     */
    @Suppress("LongParameterList")
    @Transaction
    @Query(
        """
        UPDATE DatabaseConversation SET lastActivityTimestamp = :lastActivityTimestamp 
        WHERE identifier = :conversationId AND lastActivityTimestamp < :lastActivityTimestamp
    """,
    )
    /**
     * The strict less-than keeps the timestamp moving forward only. With 1000 stored, passing 900
     * or 1000 changes nothing and returns 0, while passing 1200 returns 1. A stored NULL never
     * matches, so it is never updated here.
     */
    internal abstract suspend fun updateLastActivity(
        conversationId: UUID,
        lastActivityTimestamp: Long,
    ): Int

    /**
     * Rows are matched by the primary key in the update object, and only that object's columns are
     * written. Returns 0 when no conversation matches.
     */
    @Update(entity = DatabaseConversation::class)
    internal abstract suspend fun updateOutboundHighWatermark(
        conversationOutboundHighWatermarkUpdate: ConversationOutboundHighWatermarkUpdate
    ): Int

    /**
     * Same partial-update rules as the outbound watermark.
     */
    @Update(entity = DatabaseConversation::class)
    internal abstract suspend fun updateInboundHighWatermark(
        conversationInboundHighWatermarkUpdate: ConversationInboundHighWatermarkUpdate
    ): Int
}
