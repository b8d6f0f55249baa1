/*
 * Renders a bottom-anchored chat feed from paged entries, with a typing indicator at the newest
 * end and a synthetic entry at the oldest end. The scroll position drives read reporting: while
 * scrolling is idle, the active entry at the first fully visible index goes to onRead. It also
 * drives a notification badge that shows when the feed is scrolled back. Three LaunchedEffects
 * move the list: one jumps to the latest entry when a new message key arrives, one auto-scrolls
 * while typing or after a refresh, and one jumps once to a requested entry after the refresh
 * finishes. Each row passes through OverridableEntryContainer, which hands its default content to
 * ViewComponents, and EntryContainer picks that default by entry kind.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.ViewComponents
import com.salesforce.android.smi.ui.internal.common.domain.NetworkIndicatorManager
import com.salesforce.android.smi.ui.internal.common.domain.extensions.findActiveEntryAt
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.TypingEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading.ComposedEntryPlaceholder
import app.dimens.AppDimens
import kotlinx.coroutines.launch
import automatedmessage.AutomatedMessageModel.AutomatedMessageState
import automatedmessage.AutomatedMessageModel.ParticipantMessage
import app.res.ChatFeedEntry
import app.res.ChatFeedEntry.ComposedEntryModel
import app.res.ChatFeedEntry.ConversationEntryModel
import app.res.ChatFeedEntry.SyntheticTimestampModel
import app.res.ResourceIds
import automatedmessage.asInternalModel
import util.autoScrollWhen
import util.firstFullyVisibleItemIndex
import util.isScrolledBack
import util.scrollToEntry
import util.scrollToLatest

/**
 * The ColumnScope receiver is what allows weight(1f) on the outer Box, so the feed takes whatever
 * height its siblings leave.
 */
@Composable
internal fun ColumnScope.ChatFeed(
    sessionTimeout: Long,
    pagingItems: LazyPagingItems<ChatFeedEntry>,
    feedState: ChatFeedEntry.ChatFeedEntryState?,
    notificationBadgeState: NotificationBadgeState,
    networkIndicatorState: NetworkIndicatorManager.NetworkIndicatorState,
    isConnected: Boolean,
    entryId: String?,
    messageEntry: ChatFeedEntry?,
    viewComponents: ViewComponents,
    onRead: (ConversationEntryModel) -> Unit,
    onRetry: (ConversationEntryModel) -> Unit,
    onNavigate: (ChatFeedDestination) -> Unit,
    onSelection: (OptionItem) -> Unit,
    openUrl: (url: String) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // Wrapped in derivedStateOf, so readers recompose only when the scrolled-back boolean flips,
    // not on every scroll pixel.
    val isScrolledBack = remember {
        derivedStateOf { isScrolledBack(lazyListState) }
    }

    // Takes its timestamp from the first loaded item and falls back to sessionTimeout when
    // nothing is loaded yet.
    val syntheticEntry = ComposedEntryModel(timestamp = pagingItems.itemSnapshotList.items.firstOrNull()?.timestamp ?: sessionTimeout)
    // The remember has no key, so only the first entryId seeds this. Later entryId changes do not
    // reset it, and the value is set to null after its one scroll.
    var typingKey: String? by remember { mutableStateOf(entryId) }
    val isScrollInProgress = remember { derivedStateOf { lazyListState.isScrollInProgress } }
    val firstFullyVisibleItemIndex = remember { derivedStateOf { firstFullyVisibleItemIndex(lazyListState) } }
    // This runs on every idle recomposition, so onRead can fire repeatedly for the same entry.
    // Skipping it mid-scroll keeps entries that merely fly past from being reported.
    if (!isScrollInProgress.value) {
        pagingItems.findActiveEntryAt(
            index = firstFullyVisibleItemIndex.value,
        )?.let { onRead(it) }
    }

    // Holds the last message key that triggered a jump to the latest entry.
    var pendingKeyId by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(key1 = messageEntry?.keyId) {
        // Example: the first launch with keyId null sees pendingKeyId null and scrolls. A later
        // keyId "a" differs from null, so it stores "a" and scrolls again.
        if (pendingKeyId == null || messageEntry?.keyId != pendingKeyId) {
            pendingKeyId = messageEntry?.keyId
            lazyListState.scrollToLatest()
        }
    }

    // Auto-scroll while not scrolled back and the agent is typing or the refresh has finished
    LaunchedEffect(
        pagingItems.loadState.source.refresh,
        feedState?.isTyping(),
        isScrolledBack.value
    ) {
        // refreshed is captured once per launch. isScrolledBack.value inside the lambda is read
        // live each time the condition is evaluated.
        val refreshed = pagingItems.loadState.source.refresh is LoadState.NotLoading
        lazyListState.autoScrollWhen(pagingItems) { !isScrolledBack.value && (feedState?.isTyping() == true || refreshed) }
    }

    // Scroll to the pending entry once the refresh has finished loading
    LaunchedEffect(key1 = typingKey, pagingItems.loadState.source.refresh) {
        // Waiting for NotLoading ensures the target entry is in pagingItems before scrollToEntry
        // searches for it.
        if (typingKey != null && pagingItems.loadState.source.refresh is LoadState.NotLoading) {
            typingKey?.let { lazyListState.scrollToEntry(entryId = it, pagingItems = pagingItems) }
            // Clearing the key makes the jump one-shot. It also clears the selected and focused id
            // that EntryContainer passes to the entry containers.
            typingKey = null
        }
    }

    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics block.
    val chatFeedTitle = stringResource(ResourceIds.chatFeedTitle)

    Box(
        // Make the component grow to fill everything left in the parent
        Modifier
            .fillMaxSize()
            .weight(1f),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            ServiceUnavailableBanner(
                networkIndicatorState = networkIndicatorState,
                isInitialStatePublished = isConnected
            )
            // reverseLayout puts item 0 at the bottom. The typing indicator declared first sits at
            // the newest end, and the synthetic entry declared last sits at the top.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 0.dp, horizontal = AppDimens.SpacingDimens.spacingM)
                    .semantics(mergeDescendants = false) {
                        this.paneTitle = chatFeedTitle
                        this.isTraversalGroup = true
                    },
                state = lazyListState,
                reverseLayout = true,
                verticalArrangement = Arrangement.spacedBy(AppDimens.noSpacing),
            ) {
                // A fixed key keeps the indicator's slot stable while paged items shift around it.
                item(key = "typingIndicator") {
                    OverridableEntryContainer(
                        viewComponentContainer = viewComponents,
                        entry = feedState,
                    ) {
                        TypingEntry(feedState)
                    }
                }
                // Loaded entries are keyed by keyId: the entry id, or the class name plus
                // timestamp for synthetic kinds. Placeholder (null) positions take their keys from
                // the paging helpers.
                items(
                    count = pagingItems.itemCount,
                    key = pagingItems.itemKey { it.keyId },
                    contentType = pagingItems.itemContentType { it.contentType },
                ) { index ->
                    val entry = pagingItems[index]
                    OverridableEntryContainer(
                        viewComponentContainer = viewComponents,
                        entry = entry,
                    ) {
                        EntryContainer(
                            entry = entry,
                            onNavigate = onNavigate,
                            typingKey = typingKey,
                            openUrl = openUrl,
                            onRetry = onRetry,
                            onSelection = onSelection,
                        )
                    }
                }
                // The key follows the first loaded item's timestamp. Example: a timestamp of 1700
                // gives "ComposedEntryModel1700", and the key changes whenever that first item
                // changes.
                item(
                    key = syntheticEntry.keyId
                ) {
                    OverridableEntryContainer(
                        viewComponentContainer = viewComponents,
                        entry = syntheticEntry,
                    ) {
                        // An empty navigation callback, so this top entry triggers no navigation.
                        SyntheticEntryContainer(syntheticEntry) {}
                    }
                }
            }
        }
        // Declared after the Column inside a BottomCenter Box, so it overlays the bottom of the
        // feed. It is visible only while scrolled back.
        NotificationBadge(
            visible = isScrolledBack.value,
            notificationBadgeState = notificationBadgeState,
        ) {
            // scrollToLatest suspends, so the click launches it in the composition-bound scope.
            coroutineScope.launch {
                lazyListState.scrollToLatest()
            }
        }
    }
}

// Lazy list key of a feed item: the entry id, or a per-kind prefix with the timestamp for synthetic items.
private val ChatFeedEntry.keyId: String
    get() = (this as? ConversationEntryModel)?.entryId ?: "${javaClass.simpleName}$timestamp"

// Someone is typing while the state holds any typing entry.
private fun ChatFeedEntry.ChatFeedEntryState.isTyping(): Boolean = entries.isNotEmpty()

/**
 * Chooses the default content for a paged row. The typingKey is passed on as the selected or
 * focused entry id.
 */
@Composable
private fun LazyItemScope.EntryContainer(
    entry: ChatFeedEntry?,
    onNavigate: (ChatFeedDestination) -> Unit,
    typingKey: String?,
    openUrl: (url: String) -> Unit,
    onRetry: (ConversationEntryModel) -> Unit,
    onSelection: (OptionItem) -> Unit,
) {
    // A null entry is a paging position that has not loaded yet, so a skeleton is shown in its
    // place.
    if (entry == null) {
        ComposedEntryPlaceholder()
    } else {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // Kinds other than these two (for example a composed entry inside the page) render an
            // empty Box.
            when (entry) {
                is SyntheticTimestampModel -> SyntheticEntryContainer(entry, onNavigate)
                is ConversationEntryModel -> {
                    // Conversation entries are converted to an internal model first. Models that
                    // are neither automated nor participant messages render nothing.
                    val asInternalModel = entry.asInternalModel()
                    when (asInternalModel) {
                        is AutomatedMessageState -> AutomatedEntryContainer(
                            entry = asInternalModel,
                            selectedEntryId = typingKey,
                            openUrl = openUrl
                        )

                        is ParticipantMessage -> ConversationEntryContainer(
                            entry = asInternalModel,
                            focusedEntryId = typingKey,
                            onRetry = onRetry,
                            onNavigate = onNavigate,
                            onSelection = onSelection,
                            openUrl = openUrl
                        )

                        else -> Unit
                    }
                }

                else -> Unit
            }
        }
    }
}

/**
 * Wraps every row with shared placement animation and accessibility ordering, then hands rendering
 * to ViewComponents.
 */
@Composable
private fun LazyItemScope.OverridableEntryContainer(
    viewComponentContainer: ViewComponents,
    entry: ChatFeedEntry?,
    content: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .animateItem(
                fadeInSpec = null,
                placementSpec = spring(stiffness = 1500f),
                fadeOutSpec = null,
            )
            .semantics(mergeDescendants = true) {
                // The traversal index comes from the timestamp, so accessibility order follows
                // time rather than the reversed on-screen order. A null entry or null timestamp
                // keeps the default order.
                entry?.timestamp?.let {
                    traversalIndex = it.toFloat()
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // With a null entry, the default content is drawn directly and ViewComponents is bypassed.
        entry?.let { viewComponentContainer.ChatFeedEntry(entry, content = content) } ?: content.invoke()
    }
}
