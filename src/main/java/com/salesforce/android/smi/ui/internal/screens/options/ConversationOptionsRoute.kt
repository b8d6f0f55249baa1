/*
 * Builds the conversation options screen: a search panel over the conversation's entries, with an
 * optional transcript button and a participant client menu beneath it. ConversationOptionsRoute
 * builds a ConversationOptionsViewModel from the chat feed's shared view model and turns its flows
 * into Compose state. It then hands plain values and callbacks to ConversationOptionsScreen. The
 * screen holds no state of its own; every user action goes back through a callback to the view
 * model or to onNavigate, which defaults to globalState.navigate.
 */
package com.salesforce.android.smi.ui.internal.screens.options

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import app.dimens.AppDimens
import app.dimens.createRippleTheme
import app.res.ChatFeedEntry
import app.res.ResourceIds

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.common.component.ActionButton
import com.salesforce.android.smi.ui.internal.common.component.ScreenScaffold
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.chatfeed.ChatFeedViewModel
import com.salesforce.android.smi.ui.internal.screens.options.components.ClientMenu
import com.salesforce.android.smi.ui.internal.screens.options.components.searchPanel
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * The onNavigate and model defaults let callers supply their own navigation and view model. By
 * default, the model is built from sharedViewModel's conversation flow, its paging items and its
 * sendReply.
 */
@Composable
internal fun ConversationOptionsRoute(
    globalState: SMIGlobalState,
    sharedViewModel: ChatFeedViewModel,
    onNavigate: (ChatFeedDestination) -> Unit = globalState::navigate,
    model: ConversationOptionsViewModel = viewModel(
        factory = object :
            ViewModelProvider.Factory {
            // viewModel calls this factory only when the current ViewModelStoreOwner holds no
            // ConversationOptionsViewModel yet, so the sharedViewModel and onNavigate captured are
            // those of the composition that first created it.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The generic create signature cannot prove the result is T; the cast lines up
                // because viewModel requests the class inferred from the model parameter's type.
                @Suppress("UNCHECKED_CAST")
                return ConversationOptionsViewModel(
                    conversation = sharedViewModel.conversationFlow,
                    pagedItems = sharedViewModel.pagingItems,
                    sendReply = sharedViewModel::sendReply,
                    onNavigate = onNavigate,
                )
                        as T
            }
        }
    ),
) {
    // Each flow is collected only while the lifecycle is at least STARTED. This overload takes no
    // initial value, so these are StateFlows and their current value is shown first.
    val recentSearches: State<List<String>> = model.recentSearches.collectAsStateWithLifecycle()
    val searchQuery: State<String> = model.searchQuery.collectAsStateWithLifecycle()
    val searchResults: State<List<ChatFeedEntry.ConversationEntryModel>> =
        model.searchResults.collectAsStateWithLifecycle()
    val participantClientMenu: State<List<OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem>> =
        model.participantMenuOptions.collectAsStateWithLifecycle()
    // Read from the UI configuration rather than the view model, so it is a plain Boolean
    // recomputed on each recomposition instead of State.
    val shouldShowTranscriptViewerButton: Boolean =
        globalState.uiConfiguration.transcriptConfiguration.allowTranscriptDownload

    // Reading each .value here ties this composition to the states, so a new emission recomposes
    // the route and passes fresh lists to the screen.
    ConversationOptionsScreen(
        shouldShowTranscriptViewerButton,
        recentSearches.value,
        searchQuery.value,
        searchResults.value,
        onQueryChanged = model::onQueryChanged,
        onRemoveRecentQuery = model::removeRecentSearch,
        onSelectSearchResult = model::onSearchResultSelected,
        menuItems = participantClientMenu.value,
        onSelectMenuItem = model::onOptionItemSelected,
        onNavigateToTranscriptViewer = { onNavigate(ChatFeedDestination.OptionsDestination.TranscriptViewer()) },
        onClose = { onNavigate(ChatFeedDestination.ChatFeed(null)) },
    )
}

/**
 * All data arrives as arguments and all events leave through the lambdas, so the screen can be
 * driven with fixed lists. onRemoveRecentQuery takes an index into recentQueries, not the query
 * text.
 */
@Composable
fun ConversationOptionsScreen(
    shouldShowTranscriptViewerButton: Boolean,
    recentQueries: List<String>,
    searchQuery: String,
    searchResults: List<ChatFeedEntry.ConversationEntryModel>,
    onQueryChanged: (query: String) -> Unit,
    onRemoveRecentQuery: (index: Int) -> Unit,
    onSelectSearchResult: (result: ChatFeedEntry.ConversationEntryModel) -> Unit,
    menuItems: List<OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem>,
    onSelectMenuItem: (item: OptionItem) -> Unit,
    onNavigateToTranscriptViewer: () -> Unit,
    onClose: () -> Unit
) {
    // Only innerPadding from the content lambda is applied, which keeps the search panel clear of
    // the scaffold's bar; the second parameter is ignored.
    ScreenScaffold(
        title = stringResource(ResourceIds.optionsTitle),
        onBack = onClose,
        containerColor = MaterialTheme.branding.common.navigationBackground,
    ) { innerPadding, _ ->
        searchPanel(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
            recentQueries = recentQueries,
            searchQuery = searchQuery,
            searchResults = searchResults,
            onQueryChanged = onQueryChanged,
            onRemoveRecentQuery = onRemoveRecentQuery,
            onSelectSearchResult = onSelectSearchResult,
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingM),
                horizontalAlignment = Alignment.Start
            ) {
                // When transcript download is not allowed, the column holds only the client menu.
                if (shouldShowTranscriptViewerButton) {
                    // The ripple override is scoped to this button alone, so its press feedback
                    // uses the selected menu-button color while ClientMenu keeps the surrounding
                    // ripple configuration.
                    CompositionLocalProvider(
                        LocalRippleConfiguration provides
                                createRippleTheme(MaterialTheme.branding.options.participantClientMenuButtonSelected)
                    ) {
                        // Styled with the options branding's participant client menu button
                        // colors, text color and thin border.
                        ActionButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(ResourceIds.viewTranscript),
                            onClick = onNavigateToTranscriptViewer,
                            containerColor = MaterialTheme.branding.options.participantClientMenuButton,
                            contentColor = MaterialTheme.branding.options.participantClientMenuButtonText,
                            shape = RoundedCornerShape(AppDimens.MarginDimens.marginM),
                            border = BorderStroke(
                                AppDimens.BorderDimens.borderThin,
                                MaterialTheme.branding.options.participantClientMenuButtonBorder,
                            ),
                            contentPadding = PaddingValues(AppDimens.SpacingDimens.spacingS)
                        )
                    }
                }

                // Shown even when menuItems is empty. A selection is passed up typed as the
                // broader OptionItem, matching the view model's onOptionItemSelected.
                ClientMenu(
                    menuItems = menuItems,
                    onSelectMenuItem = onSelectMenuItem
                )
            }
        }
    }
}
