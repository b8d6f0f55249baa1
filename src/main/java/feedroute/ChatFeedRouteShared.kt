package feedroute

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import kotlinx.coroutines.flow.StateFlow
import paging.ChatFeedPagingState

/**
 * What the conversation options screen reads from the shared chat feed view model: the
 * conversation, the feed's paged items, and sending a chosen option.
 */
internal interface ChatFeedRouteShared {
    val conversationFlow: StateFlow<Result<Conversation>>
    val pagingItems: StateFlow<ChatFeedPagingState>
    fun sendReply(optionItem: OptionItem)
}
