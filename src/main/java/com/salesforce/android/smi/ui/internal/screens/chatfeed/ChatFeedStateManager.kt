/*
 * Turns four input flows (remote configuration, conversation, pre-chat submission status and
 * paging state) into one loading state that decides what the chat feed screen shows. A single
 * combine block first picks a base state by ordered rules, then refines a ChatFeed result using
 * the paging refresh state and the mid-session flag. distinctUntilChanged drops repeated states,
 * so the stateAction callback runs once per change. Each callback is launched on ioDispatcher, and
 * the state passes downstream without waiting for it.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed

import androidx.paging.LoadState
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.dorveno.DorveNoRouteShared.DorveNoSubmissionStatus
import extensions.isPreChatDisplayed
import extensions.isPreChatOnly
import extensions.isPreChatRequired
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import paging.ChatFeedPagingState
import java.util.logging.Level
import java.util.logging.Logger

/**
 * ioDispatcher defaults to Dispatchers.IO and only sets where stateAction runs.
 */
internal class ChatFeedStateManager(private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    /**
     * Nothing runs until the result is collected, and combine emits only after each of the four
     * flows has emitted at least once.
     */
    fun chatFeedStateFlow(
        remoteConfigFlow: Flow<Result<RemoteConfiguration>>,
        conversationFlow: Flow<Result<Conversation>>,
        dorveNoSubmissionStatusFlow: Flow<DorveNoSubmissionStatus>,
        pagingStateFlow: Flow<ChatFeedPagingState>,
        stateAction: suspend (state: LoadingStateResult) -> Unit,
    ): Flow<LoadingStateResult> =
        combine(
            remoteConfigFlow,
            // Only react when the kind of conversation result changes
            conversationFlow.distinctUntilChangedBy { it::class.java },
            dorveNoSubmissionStatusFlow,
            pagingStateFlow,
        ) { configResult, conversationResult, dorveNoFields, paging ->
            @Suppress("ktlint:standard:property-naming")
            val errorSuffixRemote =
                when (configResult) {
                    is Result.Error -> ": ${configResult.exception.message}"
                    else -> ""
                }
            // Logs the result kind with the payload type, for example "Error<RemoteConfiguration>:
            // " followed by the exception message.
            logger.log(Level.INFO, "${configResult::class.java.simpleName}<${RemoteConfiguration::class.java.simpleName}>$errorSuffixRemote")
            @Suppress("ktlint:standard:property-naming")
            val errorSuffixConvo =
                when (conversationResult) {
                    is Result.Error -> ": ${conversationResult.exception.message}"
                    else -> ""
                }

            logger.log(Level.INFO, "${conversationResult::class.java.simpleName}<${Conversation::class.java.simpleName}>$errorSuffixConvo")

            // The branches are checked in order, so a loading source wins over everything else,
            // and a missing or failed configuration opens the feed whatever the pre-chat status.
            // An existing conversation skips pre-chat. For example, config Success, conversation
            // Error, Unsubmitted and isPreChatDisplayed true gives DorveNo.
            val result: LoadingStateResult =
                when {
                    configResult is Result.Loading -> {
                        logger.log(Level.INFO, "Remote Configuration loading")
                        LoadingStateResult.Loading
                    }

                    conversationResult is Result.Loading -> {
                        logger.log(Level.INFO, "Display loading screen while we attempt to fetch the conversation")
                        LoadingStateResult.Loading
                    }

                    configResult is Result.Empty ||
                    configResult is Result.Error -> {
                        logger.log(Level.INFO, "Remote Configuration missing or failed")
                        LoadingStateResult.ChatFeed
                    }

                    conversationResult is Result.Success -> {
                        logger.log(Level.INFO, "Conversation exists. Proceed to the chat feed")
                        LoadingStateResult.ChatFeed
                    }

                    // Reached only when the conversation result is neither Loading nor Success.
                    dorveNoFields == DorveNoSubmissionStatus.Submitted && configResult is Result.Success -> {
                        logger.log(Level.INFO, "Pre-Chat was submitted and no existing conversation found.")
                        LoadingStateResult.DorveNoSubmitted
                    }

                    dorveNoFields == DorveNoSubmissionStatus.Unsubmitted &&
                        configResult is Result.Success &&
                        (
                            configResult.data.isPreChatDisplayed ||
                                configResult.data.isPreChatRequired
                        ) -> {
                        logger.log(Level.INFO, "Conversation missing and remote configuration should load pre-chat.")
                        LoadingStateResult.DorveNo
                    }

                    // Reached only when both isPreChatDisplayed and isPreChatRequired are false,
                    // so the form is skipped and treated as already submitted.
                    dorveNoFields == DorveNoSubmissionStatus.Unsubmitted &&
                        configResult is Result.Success &&
                        configResult.data.isPreChatOnly -> {
                        logger.log(Level.INFO, "Only Hidden pre-chat is enabled.")
                        LoadingStateResult.DorveNoSubmitted
                    }

                    else -> {
                        // Any remaining combination, such as config Success with none of the three
                        // pre-chat flags set, falls back to the feed.
                        logger.log(Level.INFO, "Otherwise, open chat feed")
                        LoadingStateResult.ChatFeed
                    }
                }.also { state -> logger.log(Level.INFO, "Post computeState $state") }

            // Only a ChatFeed base state is refined. A paging refresh still loading keeps the
            // loading screen, and this is checked before the mid-session cases.
            if (result == LoadingStateResult.ChatFeed && paging.refreshState == LoadState.Loading) {
                logger.log(Level.INFO, "Launching ChatFeed. Paging refresh state loading")
                LoadingStateResult.Loading
            } else if (result == LoadingStateResult.ChatFeed && paging.isMidSession && dorveNoFields == DorveNoSubmissionStatus.Submitted) {
                logger.log(Level.INFO, "Mid-session pre-chat submitted")
                LoadingStateResult.MidSessionDorveNoSubmitted
            } else if (result == LoadingStateResult.ChatFeed && paging.isMidSession && dorveNoFields == DorveNoSubmissionStatus.Unsubmitted) {
                logger.log(Level.INFO, "Mid-session pre-chat required")
                LoadingStateResult.MidSessionDorveNoRequired
            } else {
                result
            }
        }.distinctUntilChanged()
            .map {
                // Each state gets a new CoroutineScope that is not tied to the collector, so
                // cancelling collection does not cancel actions that are already running.
                CoroutineScope(ioDispatcher).launch {
                    logger.log(Level.INFO, "Launch state action: $it")
                    stateAction(it)
                }
                it
            }

    companion object {
        /**
         * Used as the logger name below.
         */
        val TAG: String = ChatFeedStateManager::class.java.name
    }

    private val logger: Logger = Logger.getLogger(TAG)

    @Suppress("ktlint:standard:enum-entry-name-case")
    enum class LoadingStateResult(private val destination: ChatFeedDestination = ChatFeedDestination.ChatFeed(null)) {
        Loading,
        DorveNo(ChatFeedDestination.DorveNo()),
        DorveNoSubmitted,
        MidSessionDorveNoRequired,
        MidSessionDorveNoSubmitted,
        ChatFeed,
    }
}
