package com.salesforce.android.smi.ui.internal.common.domain.extensions

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.data
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import com.salesforce.android.smi.ui.internal.common.domain.NetworkIndicatorManager
import app.conversation.ConversationClient
import app.conversation.ConversationRepository
import app.res.ChatFeedEntry
import androidx.paging.PagingData
import androidx.paging.map
import automatedmessage.asInternalModel
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.ui.internal.common.domain.TypingIndicatorManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

internal fun ConversationClient.remoteConfiguration(): Flow<Result<RemoteConfiguration>> =
    flow {
        // Loading is emitted before the fetch starts, so collectors can show progress while the
        // request runs.
        emit(Result.Loading)
        emit(fetchRemoteConfiguration())
    }

internal fun ConversationClient.isWithinBusinessHours(time: Long): Flow<Boolean> =
    flow {
        // A null result covers both a failed fetch and missing hours, and collectors see true in
        // both cases.
        emit(
            fetchBusinessHours().data?.isWithinBusinessHours(time)
                ?: true,
        ) // Failed to fetch config, assume it is open within business hours
    }

/**
 * Each call builds a new manager bound to scope, so separate callers never share one.
 */
internal fun ConversationClient.observeNetworkIndicatorState(scope: CoroutineScope): Flow<NetworkIndicatorManager.NetworkIndicatorState> =
    NetworkIndicatorManager(
        scope = scope,
        flow = connectivityStatus(),
    ).state

/** The conversation calls behind throttles, one set per conversation. */
internal fun ConversationRepository.throttled(): ThrottledConversationClient = ThrottledConversationClient.getInstance(this)

/** When the feed was opened: business hours are checked against this time. */
internal fun ConversationRepository.openedTimestamp(): Long = System.currentTimeMillis()

/** Who is typing, updated on each typing event; bound to [scope]. */
internal fun ConversationRepository.typingIndicators(scope: CoroutineScope): Flow<ChatFeedEntry.ChatFeedEntryState> =
    TypingIndicatorManager(scope, this).typingUpdates

/** The same typing state with nobody typing any more. */
internal fun ChatFeedEntry.ChatFeedEntryState.asStopped(): ChatFeedEntry.ChatFeedEntryState =
    ChatFeedEntry.ChatFeedEntryState(this, emptyList())

/** The feed's entries, newest first, paged again for each conversation [conversation] brings. */
@OptIn(ExperimentalCoroutinesApi::class)
internal fun ConversationRepository.conversationEntriesPagingData(conversation: Flow<Result<Conversation>>): Flow<PagingData<ChatFeedEntry>> =
    conversation
        .map { it.data?.identifier }
        .distinctUntilChanged()
        .flatMapLatest { conversationEntriesPaged() }
        .mapNotNull { it.data }
        .map { pagingData -> pagingData.map<_, ChatFeedEntry> { ChatFeedEntry.ConversationEntryModel(it).asInternalModel() } }

/** The conversation's latest activity is a message from the other side that is not read yet. */
internal fun ConversationRepository.hasUnreadInboundEntry(conversation: Flow<Result<Conversation>>): Flow<Boolean> =
    conversation.map { result ->
        result.data?.lastActivity?.let { entry ->
            !entry.sender.isLocal && entry.status != ConversationEntryStatus.Read && entry.payload is EntryPayload.MessagePayload
        } ?: false
    }.distinctUntilChanged()
