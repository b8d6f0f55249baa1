/*
 * Backs the conversation options screen by turning the conversation into participant menu options,
 * the paged chat feed plus a typed query into matching messages, and the repository's history into
 * recent searches. Every exposed flow starts eagerly in the view model scope with an empty value.
 * Selections leave through the sendReply and onNavigate callbacks.
 */
package com.salesforce.android.smi.ui.internal.screens.options

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.common.domain.RecentSearchHistoryRepository
import com.salesforce.android.smi.ui.internal.common.domain.extensions.EMPTY_STRING
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import app.res.ChatFeedEntry
import paging.ChatFeedPagingState
import browser.rawText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class ConversationOptionsViewModel(
    conversation: Flow<Result<Conversation>>,
    pagedItems: Flow<ChatFeedPagingState>,
    private val sendReply: (OptionItem) -> Unit,
    private val onNavigate: (ChatFeedDestination) -> Unit,
    private val recentSearchHistoryRepository: RecentSearchHistoryRepository = RecentSearchHistoryRepository.getInstance(Unit)
) : ViewModel() {

    val recentSearches: StateFlow<List<String>> = recentSearchHistoryRepository.historyFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = emptyList())

    /**
     * Only Success results update this list, so any other result leaves the last list in place.
     * Participants with no client menu add nothing, and their menus are joined in participant
     * order.
     */
    val participantMenuOptions: StateFlow<List<OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem>> =
        conversation
            .filterIsInstance<Result.Success<Conversation>>()
            .map { result ->
                result.data.participantListWithoutLocalAndRemovedParticipants.flatMap { it.clientMenu?.optionItems ?: listOf() }
            }
            .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = emptyList())

    /**
     * Starts empty, and contains with an empty query is true for any text, so every non-system
     * text message is listed until something is typed.
     */
    private val mutableSearchQuery: MutableStateFlow<String> = MutableStateFlow(String.EMPTY_STRING)

    val searchQuery: StateFlow<String> = mutableSearchQuery.asStateFlow()

    // Text messages not sent by the system whose text contains the query, ignoring case
    val searchResults: StateFlow<List<ChatFeedEntry.ConversationEntryModel>> = searchQuery
        .combine(pagedItems) { query, paging ->
            paging.snapshot()?.items
                ?.filterIsInstance<ChatFeedEntry.ConversationEntryModel>()
                ?.filter { it.contentType == "Message" && it.entry.sender.role != "System" }
                ?.filter { it.entry.rawText?.contains(query, true) == true }
                ?: return@combine emptyList()
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = emptyList())

    /**
     * Delegates straight to the repository; recentSearches changes once the repository's history
     * flow emits.
     */
    fun removeRecentSearch(index: Int) {
        recentSearchHistoryRepository.removeSearchAt(index)
    }

    /**
     * Sends the reply first, then opens the chat feed with a null entry id, unlike
     * onSearchResultSelected, which passes the chosen entry's id.
     */
    fun onOptionItemSelected(optionItem: OptionItem) {
        sendReply(optionItem)
        onNavigate(ChatFeedDestination.ChatFeed(null))
    }

    /**
     * Saves the typed query, not the matched message text, to the history before navigating to the
     * chosen entry.
     */
    fun onSearchResultSelected(entry: ChatFeedEntry.ConversationEntryModel) {
        recentSearchHistoryRepository.addSearch(searchQuery.value)
        onNavigate(ChatFeedDestination.ChatFeed(entry.entryId))
    }

    /**
     * Each new value re-runs the searchResults filter against the latest paging snapshot.
     */
    fun onQueryChanged(query: String) {
        mutableSearchQuery.value = query
    }

    companion object
}
