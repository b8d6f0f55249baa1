/*
 * Extensions over paged chat feed items. They provide a collection overload that reports load and
 * snapshot state to a caller, plus lookups that read the current snapshot by entry id or position.
 */
package com.salesforce.android.smi.ui.internal.common.domain.extensions

import androidx.compose.runtime.Composable
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import app.res.ChatFeedEntry
import kotlinx.coroutines.flow.Flow
import automatedmessage.AutomatedMessageModel
import paging.ChatFeedPagingState

@Composable
fun Flow<PagingData<ChatFeedEntry>>.collectAsLazyPagingItems(updateBlock: (ChatFeedPagingState) -> Unit): LazyPagingItems<ChatFeedEntry> {
    val lazyPagingItems = collectAsLazyPagingItems()
    // Runs on every recomposition of the caller, passing the current refresh and prepend load
    // states and the item snapshot.
    updateBlock(lazyPagingItems.asState())
    return lazyPagingItems
}

/**
 * Walks itemSnapshotList, so the search does not trigger page loads; null placeholders reach the
 * predicate as null.
 */
private fun LazyPagingItems<ChatFeedEntry>.indexOfFirst(predicate: (ChatFeedEntry?) -> Boolean): Int? {
    var index = 0
    for (item in itemSnapshotList) {
        if (predicate(item)) {
            return index
        }
        index++
    }
    return null
}

/**
 * Only ConversationEntryModel entries can match; returns null when no loaded entry has that id.
 */
internal fun LazyPagingItems<ChatFeedEntry>.findIndexByEntryId(entryId: String) =
    indexOfFirst { (it as? ChatFeedEntry.ConversationEntryModel)?.entryId == entryId }

private fun LazyPagingItems<ChatFeedEntry>.asState() = ChatFeedPagingState(
    refreshState = loadState.refresh,
    prependState = loadState.prepend,
    pagingSnapshot = itemSnapshotList
)

/**
 * Indexes at or past the snapshot size give null instead of calling peek.
 */
private fun LazyPagingItems<ChatFeedEntry>.peekEntry(index: Int) = when {
    index >= itemSnapshotList.size -> null
    else -> peek(index)
}

/**
 * Null unless the entry is an ActiveModel whose isActive is true.
 */
internal fun LazyPagingItems<ChatFeedEntry>.findActiveEntryAt(index: Int): AutomatedMessageModel.ActiveModel? {
    return (peekEntry(index) as? AutomatedMessageModel.ActiveModel)?.takeIf { it.isActive }
}
