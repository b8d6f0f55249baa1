package util

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.paging.compose.LazyPagingItems
import app.res.ChatFeedEntry
import com.salesforce.android.smi.ui.internal.common.domain.extensions.findIndexByEntryId
import java.net.URI

// The feed is a reversed LazyColumn whose item 0 is the typing row, so paged entry i is list item i + 1.

/** True once the newest entry has scrolled out of the first visible place. */
internal fun isScrolledBack(state: LazyListState): Boolean = state.firstVisibleItemIndex > 1

/** Paging index of the first entry shown in full (of the first visible one when none is). */
internal fun firstFullyVisibleItemIndex(state: LazyListState): Int {
    val info = state.layoutInfo
    val item = info.visibleItemsInfo.firstOrNull { it.index > 0 && it.offset >= info.viewportStartOffset && it.offset + it.size <= info.viewportEndOffset }
    return ((item?.index ?: state.firstVisibleItemIndex) - 1).coerceAtLeast(0)
}

internal suspend fun LazyListState.scrollToLatest() = animateScrollToItem(0)

/** Scrolls to the newest entry each time the item count changes while [condition] holds. */
internal suspend fun LazyListState.autoScrollWhen(pagingItems: LazyPagingItems<ChatFeedEntry>, condition: () -> Boolean) =
    snapshotFlow { pagingItems.itemCount }.collect { if (condition()) scrollToLatest() }

internal suspend fun LazyListState.scrollToEntry(entryId: String, pagingItems: LazyPagingItems<ChatFeedEntry>) {
    pagingItems.findIndexByEntryId(entryId)?.let { animateScrollToItem(it + 1) }
}

/** The url as an absolute URI, or null when it is not one. */
fun toUri(url: String): URI? = runCatching { URI(url.trim()) }.getOrNull()?.takeIf { it.isAbsolute }
