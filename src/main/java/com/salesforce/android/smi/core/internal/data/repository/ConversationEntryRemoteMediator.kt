/*
 * Paging RemoteMediator that fills the local repository with one conversation's entries from the
 * REST service. On each Paging load it takes a timestamp cursor from the pages already loaded and
 * picks a query direction from the load type. It then fetches up to a page of entries and stores
 * them through the repository. The mediator never returns rows itself; the results reach the UI
 * only through the repository.
 */
package com.salesforce.android.smi.core.internal.data.repository

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import com.salesforce.android.smi.common.api.Result
import data.local.conversation.ConversationEntryWithRelated
import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.internal.api.rest.RestService
import java.util.UUID
import java.util.logging.Level
import java.util.logging.Logger

@OptIn(ExperimentalPagingApi::class)
class ConversationEntryRemoteMediator(
    private val conversationId: UUID,
    private val conversationEntryRepository: ConversationEntryRepository,
    private val restService: RestService
) : RemoteMediator<Int, ConversationEntryWithRelated>() {

    private companion object {
        private val className = ConversationEntryRemoteMediator::class.java.name
    }

    private val logger = Logger.getLogger(className)

    /**
     * Walks pages and their entries front to back and returns the first entry whose isDirty flag
     * is false. Returns null when there are no pages or every entry is dirty.
     */
    private fun findFirstEntry(pages: List<PagingSource.LoadResult.Page<Int, ConversationEntryWithRelated>>): ConversationEntryWithRelated? {
        pages.forEach { page ->
            page.data.forEach { content ->
                if (!content.conversationEntry.isDirty) return content
            }
        }
        return null
    }

    /**
     * Mirror of findFirstEntry: walks pages and entries back to front, so it yields the last
     * non-dirty entry, or null.
     */
    private fun findLastEntry(pages: List<PagingSource.LoadResult.Page<Int, ConversationEntryWithRelated>>): ConversationEntryWithRelated? {
        pages.reversed().forEach { page ->
            page.data.reversed().forEach { content ->
                if (!content.conversationEntry.isDirty) return content
            }
        }
        return null
    }

    /**
     * REFRESH and APPEND both query Descending; only PREPEND queries Ascending.
     */
    private fun LoadType.toQueryDirection(): QueryDirection = when (this) {
        LoadType.REFRESH -> QueryDirection.Descending
        LoadType.APPEND -> QueryDirection.Descending
        LoadType.PREPEND -> QueryDirection.Ascending
    }

    private suspend fun fetchEntries(
        timestamp: Long?,
        limit: Int,
        loadType: LoadType
    ): MediatorResult {
        // Any exception, from the REST call or from the insert, becomes MediatorResult.Error so
        // Paging reports it as a load error.
        return try {
            val queryDirection = loadType.toQueryDirection()
            logger.log(
                Level.INFO,
                "Querying entries - conversationId: $conversationId | timestamp: $timestamp | direction $queryDirection"
            )
            when (val result = restService.listConversationEntries(
                conversationId,
                limit,
                timestamp,
                queryDirection
            )) {
                is Result.Success -> {
                    val entries = result.data
                    logger.log(
                        Level.INFO,
                        "Query Success response: entries found - ${entries.size} | start: ${entries.first().timestamp} | end: ${entries.last().timestamp}"
                    )
                    // Rows are written before the result is returned, so the repository already
                    // holds them when Paging is told the load succeeded.
                    conversationEntryRepository.insertConversationEntries(entries, false)
                    // A non-empty page never ends pagination; paging in a direction stops only
                    // when the service answers Empty.
                    MediatorResult.Success(endOfPaginationReached = false)
                }
                Result.Empty -> {
                    logger.log(Level.INFO, "Query Empty response")
                    MediatorResult.Success(endOfPaginationReached = true)
                }
                is Result.Error -> {
                    logger.log(Level.WARNING, "Query Error response: ${result.exception.message}")
                    MediatorResult.Error(result.exception)
                }
                else -> MediatorResult.Error(Exception("Query unknown response")).apply {
                    logger.log(Level.WARNING, this.throwable.message)
                }
            }
        } catch (ex: Exception) {
            logger.log(
                Level.WARNING, "MediatorError: ${ex.message}"
            )
            MediatorResult.Error(ex)
        }
    }

    /**
     * LAUNCH_INITIAL_REFRESH makes Paging run a REFRESH load before any PREPEND or APPEND.
     */
    override suspend fun initialize(): InitializeAction {
        // Always fetch latest entries first
        return InitializeAction.LAUNCH_INITIAL_REFRESH
    }

    override suspend fun load(
        loadType: LoadType,
        state: PagingState<Int, ConversationEntryWithRelated>
    ): MediatorResult {
        logger.log(
            Level.INFO, "Load type: $loadType Pages loaded: ${state.pages.size}"
        )
        // REFRESH has no cursor. PREPEND uses the first non-dirty entry's timestamp and APPEND the
        // last one's. If no such entry exists, the key is null and the query runs as if from no
        // timestamp.
        val key = when (loadType) {
            LoadType.REFRESH -> null
            LoadType.PREPEND -> findFirstEntry(state.pages)
            LoadType.APPEND -> findLastEntry(state.pages)
        }?.conversationEntry?.timestamp

        // REFRESH requests initialLoadSize entries; PREPEND and APPEND request pageSize.
        val limit = when (loadType) {
            LoadType.REFRESH -> state.config.initialLoadSize
            else -> state.config.pageSize
        }

        return fetchEntries(
            timestamp = key,
            limit = limit,
            loadType = loadType
        )
    }
}
