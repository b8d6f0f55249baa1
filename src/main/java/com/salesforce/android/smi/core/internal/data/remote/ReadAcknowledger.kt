/*
 * Sends read acknowledgements for received conversation entries, passing each request through
 * Throttle.latest. markAsRead hands the entry to the throttle, whose block rejects entries from
 * the local sender, reads the conversation's inbound high watermark on the IO dispatcher, and
 * calls sendReadAck only when the entry is not older than that watermark. A failed REST call comes
 * back as Result.Error instead of being thrown.
 */
package com.salesforce.android.smi.core.internal.data.remote

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.internal.util.Throttle
import com.salesforce.android.smi.core.internal.data.local.dao.domain.ConversationRepositoryDao
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.internal.api.rest.RestService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Calls [RestService] to acknowledge that a received message has been read by the end user.
 */
internal class ReadAcknowledger private constructor(
    private val conversationRepositoryDao: ConversationRepositoryDao,
    private val restService: RestService,
    private val ioDispatcher: CoroutineDispatcher,
) {

    private val throttle: Throttle<ConversationEntry, ConversationEntry> = Throttle.latest { entry ->
        if (entry.sender.isLocal) {
            // Entries sent by the local participant produce an error result, and no request is
            // made.
            Result.Error(IllegalArgumentException("Sender cannot be the local participant"))
        } else {
            withContext(ioDispatcher) {
                val watermark = conversationRepositoryDao.readInboundHighWatermark(entry.conversationId)

                // With a watermark of 100, an entry at 90 gives Result.Empty, while an entry at
                // 100 or 150 is acknowledged.
                if (watermark.isAtOrAfterWatermark(entry)) {
                    sendReadAck(entry)
                } else {
                    Result.Empty
                }
            }
        }
    }

    /**
     * A null watermark never counts as stale, so the entry is acknowledged.
     */
    private fun Long?.isAtOrAfterWatermark(entry: ConversationEntry): Boolean {
        val stale = this != null && entry.timestamp < this
        return !stale
    }

    /**
     * Sends a read receipt to the backend for the given [conversationEntry].
     */
    suspend fun markAsRead(conversationEntry: ConversationEntry) = throttle.execute(conversationEntry)

    private suspend fun sendReadAck(conversationEntry: ConversationEntry): Result<ConversationEntry> =
        try {
            restService.acknowledgeRead(
                conversationEntry.conversationId,
                conversationEntry.entryId,
            )
            Result.Success(conversationEntry)
        } catch (error: Exception) {
            Result.Error(error)
        }

    companion object {
        /**
         * The constructor is private, so instances are built here, with ioDispatcher defaulting to
         * Dispatchers.IO.
         */
        internal fun create(
            conversationRepositoryDao: ConversationRepositoryDao,
            restService: RestService,
            ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
        ) = ReadAcknowledger(conversationRepositoryDao, restService, ioDispatcher)
    }
}
