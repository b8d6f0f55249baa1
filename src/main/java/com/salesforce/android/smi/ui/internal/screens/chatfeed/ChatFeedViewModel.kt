/*
 * Backs the chat feed screen by turning client and repository flows into eagerly started
 * StateFlows for remote configuration, the conversation, network and business-hours state, typing
 * indicators and the notification badge, and by exposing send, retry and read actions. The UI
 * pushes paging snapshots in through setPagingItems. Those snapshots feed the typing-indicator
 * check, the attachment list, entry lookup and the loading state. ChatFeedStateManager derives
 * that loading state and calls back into executeLoadingAction, which starts a conversation, sends
 * an automated message, refreshes configuration or navigates. Results from sends and retries
 * update latestEntryFlow, which keeps only the newest entry by timestamp.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed

import android.content.Context
import android.net.Uri
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import attachmentroute.AttachmentRouteShared
import automatedmessage.AutomatedMessageModel.ParticipantMessage
import automatedmessage.AutomatedMessageModel.AutomatedMessageState
import automatedmessage.asInternalModel
import app.conversation.ConversationClient
import app.conversation.ConversationRepository
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.data
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.common.domain.NetworkIndicatorManager.NetworkIndicatorState
import com.salesforce.android.smi.ui.internal.common.domain.extensions.asStopped
import com.salesforce.android.smi.ui.internal.common.domain.extensions.conversationEntriesPagingData
import com.salesforce.android.smi.ui.internal.common.domain.extensions.hasUnreadInboundEntry
import com.salesforce.android.smi.ui.internal.common.domain.extensions.isWithinBusinessHours
import com.salesforce.android.smi.ui.internal.common.domain.extensions.mutableStateIn
import com.salesforce.android.smi.ui.internal.common.domain.extensions.observeNetworkIndicatorState
import com.salesforce.android.smi.ui.internal.common.domain.extensions.openedTimestamp
import com.salesforce.android.smi.ui.internal.common.domain.extensions.remoteConfiguration
import com.salesforce.android.smi.ui.internal.common.domain.extensions.throttled
import com.salesforce.android.smi.ui.internal.common.domain.extensions.typingIndicators
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination.DorveNo.DorveNoMode
import com.salesforce.android.smi.ui.internal.screens.chatfeed.ChatFeedStateManager.LoadingStateResult
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.NotificationBadgeState
import com.salesforce.android.smi.ui.internal.screens.dorveno.DorveNoRouteShared
import com.salesforce.android.smi.ui.internal.screens.dorveno.DorveNoRouteShared.DorveNoSubmissionStatus
import entryroute.EntryRouteShared
import app.res.ChatFeedEntry
import app.res.ChatFeedEntry.ChatFeedEntryState
import app.res.ChatFeedEntry.ConversationEntryModel
import extensions.isOnlyHiddenPreChatEnabled
import feedroute.ChatFeedRouteShared
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import paging.ChatFeedPagingState
import java.util.logging.Level
import java.util.logging.Logger

/**
 * Every collaborator defaults to a value taken from globalState, so tests can pass their own
 * client, repository, navigation callback and state manager.
 */
@Suppress("unused")
internal class ChatFeedViewModel(
    globalState: SMIGlobalState,

    private val coreClient: ConversationClient = globalState.coreClient,
    private val conversationClient: ConversationRepository = globalState.conversationClient,
    private val onNavigate: (ChatFeedDestination) -> Unit = globalState::navigate,

    chatFeedStateManager: ChatFeedStateManager = ChatFeedStateManager(),
) : ViewModel(), DorveNoRouteShared, ChatFeedRouteShared, EntryRouteShared, AttachmentRouteShared {
    private val logger = Logger.getLogger(TAG)

    // Properties
    private val isDorveNoEnabled = globalState.uiConfiguration.createConversationOnSubmit
    /**
     * The opened timestamp is passed to isWithinBusinessHours when connectivityFlow is built
     * below.
     */
    val sessionTimeout = conversationClient.openedTimestamp()

    // Pre Chat State
    private val remoteConfigState = coreClient.remoteConfiguration().mutableStateIn(viewModelScope, Result.Loading)
    /**
     * remoteConfigState stays mutable so updateRemoteConfiguration can replace its value. This
     * read-only view starts as Loading until the first result arrives.
     */
    override val remoteConfigFlow: StateFlow<Result<RemoteConfiguration>> =
        remoteConfigState.stateIn(viewModelScope, SharingStarted.Eagerly, Result.Loading)
    /**
     * Starts as Unsubmitted and changes only through setSubmissionStatus, which
     * executeLoadingAction and startMidSessionDorveNo also call.
     */
    private val dorveNoStatusState = MutableStateFlow(DorveNoSubmissionStatus.Unsubmitted)
    override val dorveNoStatus: StateFlow<DorveNoSubmissionStatus> = dorveNoStatusState.asStateFlow()

    // Chat Feed Properties
    override val conversationFlow: StateFlow<Result<Conversation>> =
        conversationClient.conversationFlow().stateIn(viewModelScope, SharingStarted.Eagerly, Result.Loading)

    /**
     * Holds an empty ChatFeedPagingState until the UI first calls setPagingItems.
     */
    private val pagingItemsState = MutableStateFlow(ChatFeedPagingState())
    override val pagingItems: StateFlow<ChatFeedPagingState> = pagingItemsState.asStateFlow()

    /**
     * Reports None until the client's observer emits its first state.
     */
    val networkIndicatorFlow = coreClient
        .observeNetworkIndicatorState(viewModelScope)
        .stateIn(viewModelScope, SharingStarted.Eagerly, NetworkIndicatorState.None)

    /**
     * Starts as true, so the feed is treated as within business hours until the first real result
     * arrives.
     */
    val connectivityFlow = coreClient
        .isWithinBusinessHours(sessionTimeout)
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = true)

    // A newer remote automated message than the typing indicator replaces the indicator with its stopped form
    val typingIndicatorFlow: StateFlow<ChatFeedEntryState?> = conversationClient
        .typingIndicators(viewModelScope)
        .combine(pagingItems) { typingIndicator, pagingState ->
            pagingState.snapshot()?.firstOrNull()?.let { latestEntry ->
                val automatedMessage = latestEntry as? ParticipantMessage
                // The first item of the snapshot is taken as the newest entry. Only a remote
                // ParticipantMessage newer than the indicator counts here.
                if (automatedMessage != null &&
                    !automatedMessage.isLocal &&
                    automatedMessage.timestamp > typingIndicator.timestamp
                ) {
                    // Example: an indicator at timestamp 150 followed by a remote message at 200
                    // yields the stopped form of the indicator.
                    typingIndicator.asStopped()
                } else {
                    // This null is replaced by the elvis below, so the unchanged indicator is
                    // emitted when the newest entry is local, of another type or not newer. It is
                    // also emitted when there is no snapshot.
                    null
                }
            } ?: typingIndicator
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Paging data is built from conversationFlow and exposed as a plain flow, not a StateFlow.
     */
    val pagingData = conversationClient
        .conversationEntriesPagingData(conversationFlow)

    /**
     * A typing indicator counts as in progress only when it is non-null and has at least one
     * entry.
     */
    val notificationBadgeState: StateFlow<NotificationBadgeState> = typingIndicatorFlow
        .map { it?.entries?.isNotEmpty() == true }
        .combine(conversationClient.hasUnreadInboundEntry(conversationFlow)) { typingInProgress, hasNewMessage ->
            when {
                // Typing takes priority, so an unread message arriving while someone is typing
                // still shows Typing.
                typingInProgress -> NotificationBadgeState.Typing
                hasNewMessage -> NotificationBadgeState.Message
                else -> NotificationBadgeState.None
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, NotificationBadgeState.None)

    /**
     * Collects attachments from every ParticipantMessage in the snapshot, newest message first,
     * into one flat list. It yields an empty list when there is no snapshot.
     */
    override val attachmentsFlow: Flow<List<FileAsset>> = pagingItems.map { state ->
        state.snapshot()?.items
            ?.filterIsInstance<ParticipantMessage>()
            ?.sortedByDescending { it.timestamp }
            ?.mapNotNull { (it.messageFormat as? StaticContentFormat.AttachmentsFormat)?.attachments }
            ?.flatten()
            ?: emptyList()
    }

    /**
     * The state manager combines these four flows and receives executeLoadingAction as its
     * stateAction. The result reads Loading until the manager emits.
     */
    val loadingStateResult: StateFlow<LoadingStateResult> =
        chatFeedStateManager.chatFeedStateFlow(
            remoteConfigFlow = remoteConfigFlow,
            conversationFlow = conversationFlow,
            dorveNoSubmissionStatusFlow = dorveNoStatus,
            pagingStateFlow = pagingItems,
            stateAction = ::executeLoadingAction
        ).stateIn(viewModelScope, SharingStarted.Eagerly, LoadingStateResult.Loading)

    // Latest Message
    private val latestEntryState: MutableStateFlow<ChatFeedEntry?> = MutableStateFlow(null)
    /**
     * Written only by onConversationResult.
     */
    val latestEntryFlow = latestEntryState.asStateFlow()

    //region ChatFeed Stream
    fun startStream() {
        // Binds the client's streaming work to viewModelScope, so it is cancelled when the view
        // model is cleared.
        coreClient.bindScope(viewModelScope)
        logger.log(Level.INFO, "Start Stream")
    }

    fun stopStream() {
        // Stops the client. startStream binds it again.
        coreClient.stop()
        logger.log(Level.INFO, "Stop Stream")
    }
    //endregion

    //region Chat Feed State
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun executeLoadingAction(loadingState: LoadingStateResult) {
        // States with no matching branch fall into the no-op case, but both log lines are still
        // written.
        logger.log(Level.INFO, "ExecuteLoadingAction for state: ${loadingState.name}")
        when (loadingState) {
            // Reaching the feed resets the DorveNo submission status to Unsubmitted.
            LoadingStateResult.ChatFeed -> setSubmissionStatus(DorveNoSubmissionStatus.Unsubmitted)
            // A conversation starts only once remote configuration has loaded successfully;
            // otherwise this state does nothing. An existing conversation is closed only when
            // DorveNo is enabled and the feed already holds items.
            LoadingStateResult.DorveNoSubmitted -> {
                (remoteConfigFlow.value as? Result.Success)?.let { success ->
                    conversationClient
                        .startConversation(
                            remoteConfiguration = success.data,
                            createConversationOnSubmit = isDorveNoEnabled && !pagingItems.value.isEmpty
                        )
                }
            }

            // Only launches a refetch and returns at once. The new configuration reaches the state
            // manager later, through remoteConfigFlow.
            LoadingStateResult.MidSessionDorveNoRequired -> updateRemoteConfiguration()
            // Sends the automated message held in the current snapshot, using the loaded
            // configuration. Nothing happens if the configuration is not Success or the snapshot
            // has no automated message.
            LoadingStateResult.MidSessionDorveNoSubmitted -> {
                (remoteConfigFlow.value as? Result.Success)?.let { success ->
                    val remoteConfiguration = success.data
                    pagingItems.value.getAutomatedMessage()?.let { message ->
                        val result = conversationClient
                            .sendEntry(message, remoteConfiguration)
                        // Builds a log line such as "Success<ConversationEntry>". For an error the
                        // exception message is appended, giving "Error<ConversationEntry>: "
                        // followed by that message.
                        val resultResponse = result::class.java.simpleName
                        val childResponse = ConversationEntry::class.java.simpleName
                        val error = (result as? Result.Error)?.exception?.let { exception -> ": ${exception.message}" } ?: ""
                        logger.log(Level.INFO, "$resultResponse<$childResponse>$error")
                    }
                }
            }

            LoadingStateResult.DorveNo -> {
                // Opens the DorveNo screen in ConversationStart mode.
                onNavigate(ChatFeedDestination.DorveNo(DorveNoMode.ConversationStart))
            }

            else -> { /*No op */ }
        }

        logger.log(Level.INFO, "ExecuteLoadingAction complete for state: ${loadingState.name}")
    }

    /**
     * Every flow derived from pagingItems recomputes after this assignment.
     */
    fun setPagingItems(pagingItems: ChatFeedPagingState) {
        this.pagingItemsState.value = pagingItems
    }

    // Mid Session
    fun startMidSessionDorveNo() {
        val isOnlyHiddenPreChatEnabled = remoteConfigFlow.value.data?.isOnlyHiddenPreChatEnabled()
        logger.log(Level.INFO, "onMidSessionStart - isOnlyHiddenPreChatEnabled: $isOnlyHiddenPreChatEnabled")
        // Only an explicit false opens the DorveNo form. A null result, meaning remote
        // configuration is not loaded yet, takes the hidden path and marks the form submitted.
        if (isOnlyHiddenPreChatEnabled == false) {
            // SessionStart mode separates this mid-session entry from the conversation-start
            // navigation in executeLoadingAction.
            onNavigate(ChatFeedDestination.DorveNo(DorveNoMode.SessionStart))
        } else {
            // Hidden DorveNo Enabled, so don't branch into DorveNo, send the message now
            setSubmissionStatus(DorveNoSubmissionStatus.Submitted)
        }
    }

    fun updateRemoteConfiguration() = viewModelScope.launch {
        // The fetched Result replaces the current one whether it succeeded or failed, and
        // remoteConfigFlow and the loading state then see it.
        remoteConfigState.value = coreClient.fetchRemoteConfiguration()
    }
    //endregion

    //region DorveNo
    override fun setSubmissionStatus(status: DorveNoSubmissionStatus) {
        dorveNoStatusState.value = status
    }

    /**
     * Acts only on a ParticipantMessage whose message is a FormMessage. It returns the launched
     * Job, or null when the entry does not qualify.
     */
    override fun submitForm(entry: ChatFeedEntry) = (entry as? ParticipantMessage)
        ?.message
        ?.let { (it as? Message.FormMessage) }
        ?.let { formMessage ->
            viewModelScope.launch {
                // Forms go through the throttled repository, as do the other sends and retries
                // here, except sendTypingEvent.
                conversationClient.throttled().sendForm(formMessage)
            }
        }

    fun sendAttachments(
        context: Context,
        attachmentList: List<Uri>
    ) = viewModelScope.launch {
        val result = conversationClient.throttled().sendAttachments(context, attachmentList)
        // Of all the per-attachment results, only the newest successful entry reaches
        // latestEntryFlow. If result.data is null, nothing is updated.
        onEntriesLoaded(result.data)

    }.also {
        // The log is written when the call is made, before the launched send finishes.
        logger.log(Level.INFO, "Send Attachments: $attachmentList")
    }

    override fun sendReply(optionItem: OptionItem) {
        viewModelScope.launch {
            // The reply result goes through onConversationResult, so latestEntryFlow changes only
            // if the new entry is newer.
            onConversationResult(
                conversationClient.throttled().sendReply(optionItem)
            )
        }
    }

    fun sendMessage(message: String) = viewModelScope.launch {
        // A blank message still launches a coroutine and is still logged, but nothing is sent.
        if (message.isNotBlank()) {
            onConversationResult(
                conversationClient.throttled().sendMessage(message)
            )
        }
    }.also {
        logger.log(Level.INFO, "Send Message: $message")
    }

    fun sendTypingEvent() = viewModelScope.launch {
        // Typing events bypass the throttled repository.
        conversationClient.sendTypingEvent()
    }

    fun retryEntry(entry: ChatFeedEntry, includeRemoteConfiguration: Boolean) = viewModelScope.launch {
        (entry as? ParticipantMessage)?.let {
            val result = when {
                // Retrying with configuration needs a loaded Success value. Otherwise result stays
                // null and nothing is retried.
                !includeRemoteConfiguration -> {
                    conversationClient.throttled().retryEntry(it)
                }

                else -> {
                    (remoteConfigFlow.value as? Result.Success)?.data?.let { remoteConfiguration ->
                        conversationClient.throttled().retryEntry(it, remoteConfiguration)
                    }
                }
            }

            // A null result means the configuration was unavailable, so latestEntryFlow is left
            // unchanged.
            if (result != null) {
                onConversationResult(result)
            }
        }
        // Logged for every entry, including ones that are not a ParticipantMessage and so were not
        // retried.
        logger.log(Level.INFO, "Retry Entry: $entry")
    }

    //endregion

    //region Pagination Specific Code
    fun readEntry(entry: ConversationEntryModel) {
        // Only non-local messages of these two kinds that carry a message payload and are not yet
        // Read get marked, so repeated calls for an entry already marked Read do nothing.
        if ((entry is ParticipantMessage || entry is AutomatedMessageState)
            && entry.status != ConversationEntryStatus.Read
            && !entry.sender.isLocal
            && entry.payload is EntryPayload.MessagePayload
        ) {
            viewModelScope.launch {
                conversationClient.readEntry(entry)
            }
            logger.log(Level.INFO, "Read Entry: ${entry.entryId} - ${entry.entryType}")
        }
    }

    override fun findEntry(entryId: String): ConversationEntryModel? {
        // The lookup searches only the latest snapshot pushed through setPagingItems.
        return pagingItems.value.get(entryId)
    }

    private fun onConversationResult(result: Result<ConversationEntry>) {
        // Keeps the newest entry. With a current timestamp of 100, an entry at 120 replaces it,
        // while one at 90 or 100 does not. With no current entry or no timestamp, the new entry is
        // always stored. Nothing changes when result.data is null.
        result.data?.let { entry ->
            latestEntryState.value = latestEntryState.value?.timestamp?.let { timestamp ->
                if (entry.timestamp > timestamp) {
                    ConversationEntryModel(entry).asInternalModel()
                } else {
                    latestEntryState.value
                }
            } ?: ConversationEntryModel(entry).asInternalModel()
        }
    }

    private fun onEntriesLoaded(result: List<Result<ConversationEntry>>?) {
        // Example: successes at timestamps 10 and 30 plus one error pass only the entry at 30 on
        // to onConversationResult.
        result
            ?.filterIsInstance<Result.Success<ConversationEntry>>()
            ?.maxByOrNull { it.data.timestamp }
            ?.let { onConversationResult(it) }
    }
    //endregion

    companion object {
        /**
         * The fully qualified class name serves as the logger name.
         */
        val TAG: String = ChatFeedViewModel::class.java.name
    }
}
