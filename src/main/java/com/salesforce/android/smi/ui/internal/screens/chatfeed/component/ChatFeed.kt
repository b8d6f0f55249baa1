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
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry.typingEntry
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.loading.composedEntryPlaceholder
import app.dimens.AppDimens
import kotlinx.coroutines.launch
import model.EntryModel.AutomatedMessageState
import model.EntryModel.ComposedMessageModel
import app.res.ChatFeedEntry
import app.res.ChatFeedEntry.ComposedEntryModel
import app.res.ChatFeedEntry.ConversationEntry
import app.res.ChatFeedEntry.SyntheticTimestampModel
import shared.Strings
import util.asInternalModel
import util.autoScrollWhen
import util.firstFullyVisibleItemIndex
import util.isScrolledBack
import util.scrollToEntry
import util.scrollToLatest

@Composable
internal fun ColumnScope.ChatFeed(
    defaultTimestamp: Long,
    pagingItems: LazyPagingItems<ChatFeedEntry>,
    typingState: ChatFeedEntry.ChatFeedEntryState?,
    notificationBadgeState: NotificationBadgeState,
    networkIndicatorState: NetworkIndicatorManager.NetworkIndicatorState,
    showServiceBanner: Boolean,
    initialTypingKey: String?,
    lastEntry: ChatFeedEntry?,
    viewComponents: ViewComponents,
    onRead: (ConversationEntry) -> Unit,
    onRetry: (ConversationEntry) -> Unit,
    onNavigate: (ChatFeedDestination) -> Unit,
    onSelection: (OptionItem) -> Unit,
    openUrl: (url: String) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    val isScrolledBack = remember {
        derivedStateOf { isScrolledBack(lazyListState) }
    }

    // Takes its timestamp from the first loaded item and falls back to defaultTimestamp when
    // nothing is loaded yet.
    val syntheticEntry = ComposedEntryModel(timestamp = pagingItems.itemSnapshotList.items.firstOrNull()?.timestamp ?: defaultTimestamp)
    var typingKey: String? by remember { mutableStateOf(initialTypingKey) }
    val isScrollInProgress = remember { derivedStateOf { lazyListState.isScrollInProgress } }
    val firstFullyVisibleItemIndex = remember { derivedStateOf { firstFullyVisibleItemIndex(lazyListState) } }
    // This runs during composition, so onRead fires on every recomposition while the list is idle,
    // possibly for the same entry again.
    if (!isScrollInProgress.value) {
        findActiveEntryAt(
            pagingItems,
            index = firstFullyVisibleItemIndex.value,
        )?.let { onRead(it) }
    }

    var pendingKeyId by remember { mutableStateOf<String?>(null) }
    // Scrolls to the newest entry when the last entry's key changes, and also on first
    // composition, when pendingKeyId is still null.
    LaunchedEffect(key1 = lastEntry?.keyId) {
        if (pendingKeyId == null || lastEntry?.keyId != pendingKeyId) {
            pendingKeyId = lastEntry?.keyId
            lazyListState.scrollToLatest()
        }
    }

    // Auto-scroll while not scrolled back and the agent is typing or the refresh has finished
    LaunchedEffect(
        pagingItems.loadState.source.refresh,
        typingState?.isTyping(),
        isScrolledBack.value
    ) {
        // The refresh state is read once per launch, and the effect restarts when that state
        // changes. Scrolled-back state is re-read inside the condition each time it is checked.
        val refreshed = pagingItems.loadState.source.refresh is LoadState.NotLoading
        lazyListState.autoScrollWhen(pagingItems) { !isScrolledBack.value && (typingState?.isTyping() == true || refreshed) }
    }

    // Scroll to the pending entry once the refresh has finished loading
    LaunchedEffect(key1 = typingKey, pagingItems.loadState.source.refresh) {
        // Waits for the refresh to finish so the target entry is loaded before scrolling. Clearing
        // typingKey afterwards makes this a one-time jump and also clears the key passed to entry
        // containers.
        if (typingKey != null && pagingItems.loadState.source.refresh is LoadState.NotLoading) {
            lazyListState.scrollToEntry(entryId = typingKey, pagingItems = pagingItems)
            typingKey = null
        }
    }

    // Resolved here because the semantics block is not composable and cannot call stringResource.
    val chatFeedTitle = stringResource(Strings.chatFeedTitle)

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
                showServiceBanner = showServiceBanner
            )
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(vertical = 0.dp, horizontal = AppDimens.SpacingDimens.spacingM)
                    .semantics(mergeDescendants = false) {
                        this.paneTitle = chatFeedTitle
                        // Keeps the feed's entries together in accessibility traversal, so
                        // timestamp-based indices order them only within this pane.
                        this.isTraversalGroup = true
                    },
                state = lazyListState,
                reverseLayout = true,
                verticalArrangement = Arrangement.spacedBy(AppDimens.noSpacing),
            ) {
                // With reverseLayout the first item sits at the bottom, so the typing indicator
                // always stays below the newest entry. Its fixed key keeps it from being recreated
                // as pages load.
                item(key = "typingIndicator") {
                    OverridableEntryContainer(
                        viewComponentContainer = viewComponents,
                        entry = typingState,
                    ) {
                        typingEntry(typingState)
                    }
                }
                // Keys must be unique across the whole list, including "typingIndicator" and the
                // synthetic key, or LazyColumn throws on duplicates.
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
                // As the last item in a reversed list, the synthetic entry is drawn at the very
                // top, above the oldest loaded entry.
                item(
                    key = syntheticEntry.keyId
                ) {
                    OverridableEntryContainer(
                        viewComponentContainer = viewComponents,
                        entry = syntheticEntry,
                    ) {
                        syntheticEntryContainer(syntheticEntry) {}
                    }
                }
            }
        }
        NotificationBadge(
            isScrolledBack = isScrolledBack.value,
            notificationBadgeState = notificationBadgeState,
        ) {
            // Scrolling suspends, so it is launched in the composition's scope rather than run
            // inside the click callback.
            coroutineScope.launch {
                lazyListState.scrollToLatest()
            }
        }
    }
}

@Composable
private fun LazyItemScope.EntryContainer(
    entry: ChatFeedEntry?,
    onNavigate: (ChatFeedDestination) -> Unit,
    typingKey: String?,
    openUrl: (url: String) -> Unit,
    onRetry: (ConversationEntry) -> Unit,
    onSelection: (OptionItem) -> Unit,
) {
    if (entry == null) {
        // A null item is a paging placeholder whose page has not loaded yet.
        composedEntryPlaceholder()
    } else {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            when (entry) {
                is SyntheticTimestampModel -> syntheticEntryContainer(entry, onNavigate)
                is ConversationEntry -> {
                    val asInternalModel = entry.asInternalModel()
                    when (asInternalModel) {
                        is AutomatedMessageState -> automatedEntryContainer(
                            conversationEntry = asInternalModel,
                            typingKey = typingKey,
                            openUrl = openUrl
                        )

                        is ComposedMessageModel -> ConversationEntryContainer(
                            conversationEntry = asInternalModel,
                            typingKey = typingKey,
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

@Composable
private fun LazyItemScope.OverridableEntryContainer(
    viewComponentContainer: ViewComponents,
    entry: ChatFeedEntry?,
    content: @Composable () -> Unit
) {
    // Fades are disabled, so inserted entries appear at once and only position changes are
    // animated.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .animateItem(
                fadeInSpec = null,
                placementSpec = spring(stiffness = 1500f),
                fadeOutSpec = null,
            )
            .semantics(mergeDescendants = true) {
                // Traversal follows entry timestamps rather than the reversed layout, so screen
                // readers reach older entries before newer ones.
                entry?.timestamp?.let {
                    traversalIndex = it.toFloat()
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // A non-null entry lets viewComponents render it, wrapping or replacing the default
        // content. A null entry always gets the default content.
        entry?.let { viewComponentContainer.renderEntry(entry, content = content) } ?: content.invoke()
    }
}
