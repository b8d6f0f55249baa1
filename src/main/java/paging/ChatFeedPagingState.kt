package paging

import androidx.paging.ItemSnapshotList
import androidx.paging.LoadState
import app.res.ChatFeedEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus

/**
 * What the chat feed's paged list holds: its refresh and prepend load states and its items, newest
 * first (null until the list is first collected).
 */
data class ChatFeedPagingState(
    val refreshState: LoadState = LoadState.NotLoading(false),
    val prependState: LoadState = LoadState.NotLoading(false),
    val pagingSnapshot: ItemSnapshotList<ChatFeedEntry>? = null,
) {
    val isEmpty: Boolean get() = pagingSnapshot?.items.isNullOrEmpty()

    fun snapshot(): ItemSnapshotList<ChatFeedEntry>? = pagingSnapshot

    /** The loaded entry with [entryId]. */
    fun get(entryId: String): ChatFeedEntry.ConversationEntryModel? =
        pagingSnapshot?.items?.filterIsInstance<ChatFeedEntry.ConversationEntryModel>()?.firstOrNull { it.entryId == entryId }

    /** The newest entry, refused for want of a new pre-chat, that waits to be sent with one. */
    fun getAutomatedMessage(): ConversationEntry? =
        (pagingSnapshot?.items?.firstOrNull() as? ChatFeedEntry.ConversationEntryModel)
            ?.takeIf { it.status == ConversationEntryStatus.PreconditionFailedError }

    /** The conversation needs a new pre-chat before its newest entry can be sent. */
    val isMidSession: Boolean get() = getAutomatedMessage() != null
}
