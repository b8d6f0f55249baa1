/*
 * Builds a message search panel on the Material 3 SearchBar. A field expands into a list that
 * shows recent queries, an empty-state placeholder or matching conversation entries. The caller
 * supplies the query, recent queries and results, and gets edits back only through onQueryChanged,
 * onRemoveRecentQuery and onSelectSearchResult. The only state kept here is whether the bar is
 * expanded. searchPanel shares that flag with the input field and the content, and
 * showSearchContent picks what the expanded list shows. While the bar is collapsed, the caller's
 * inactiveSearchContent fills the space below it.
 */
@file:JvmName("SearchPanelKt")

package com.salesforce.android.smi.ui.internal.screens.options.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import com.salesforce.android.smi.ui.internal.common.component.ParticipantAvatar
import com.salesforce.android.smi.ui.internal.common.domain.extensions.EMPTY_STRING
import com.salesforce.android.smi.ui.internal.common.domain.extensions.roleType
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.InboundFooter
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

import app.res.ChatFeedEntry
import app.res.ResourceIds

import app.dimens.AppDimens
import app.dimens.AppDimens.SpacingDimens

import browser.blend
import browser.displayName
import browser.rawText

/**
 * Expansion starts from the active argument and is then owned here. The caller is never told when
 * the bar expands or collapses, only about query edits, removals and selections.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun searchPanel(
    modifier: Modifier = Modifier,
    recentQueries: List<String>,
    searchQuery: String,
    searchResults: List<ChatFeedEntry.ConversationEntryModel>,
    onQueryChanged: (String) -> Unit,
    onRemoveRecentQuery: (Int) -> Unit,
    onSelectSearchResult: (ChatFeedEntry.ConversationEntryModel) -> Unit,
    active: Boolean = false,
    inactiveSearchContent: @Composable () -> Unit,
) {
    // These branding colours are read on each composition and shared by the bar container and the
    // input field.
    val searchBarContainerColor = MaterialTheme.branding.options.messageSearchInputBar
    // copy(alpha = 1f) keeps the branding colour's hue but makes it fully opaque. The same colour
    // then serves the text, the cursor and both icons in focused and unfocused states.
    val titleAndAdditionalContentColor = MaterialTheme.branding.common.inputText.copy(alpha = 1f)
    val expandedSearchHeaderColor = MaterialTheme.branding.common.inputPlaceholder.copy(alpha = 1f)
    // This local state shadows the parameter. remember has no key, so the parameter seeds the flag
    // only on first composition, and later values passed in are not picked up.
    var active by remember { mutableStateOf(active) }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingM),
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered so the bar and its input field get the same lambda on every recomposition.
        // Either one can expand or collapse the bar by writing the shared flag.
        val onActiveChange: (Boolean) -> Unit = remember { { active = it } }
        val searchBarColors = SearchBarDefaults.colors(containerColor = searchBarContainerColor)
        val textFieldColors =
            SearchBarDefaults.inputFieldColors(
                focusedTextColor = titleAndAdditionalContentColor,
                unfocusedTextColor = titleAndAdditionalContentColor,
                cursorColor = titleAndAdditionalContentColor,
                focusedLeadingIconColor = titleAndAdditionalContentColor,
                unfocusedLeadingIconColor = titleAndAdditionalContentColor,
                focusedTrailingIconColor = titleAndAdditionalContentColor,
                unfocusedTrailingIconColor = titleAndAdditionalContentColor,
                focusedPlaceholderColor = expandedSearchHeaderColor,
                unfocusedPlaceholderColor = expandedSearchHeaderColor
            )
        // The bar and the input field read and write the same flag, so they stay in step. The
        // horizontal padding is spacingM while collapsed and noSpacing while expanded, so the
        // expanded bar can span the full width.
        SearchBar(
            inputField = {
                showSearchInputField(
                    searchQuery = searchQuery,
                    onQueryChanged = onQueryChanged,
                    active = active,
                    onActiveChange = onActiveChange,
                    colors = textFieldColors
                )
            },
            expanded = active,
            onExpandedChange = onActiveChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = if (!active) SpacingDimens.spacingM else AppDimens.noSpacing),
            shape = SearchBarDefaults.inputFieldShape,
            colors = searchBarColors,
            tonalElevation = SearchBarDefaults.TonalElevation,
            shadowElevation = SearchBarDefaults.ShadowElevation,
            windowInsets = SearchBarDefaults.windowInsets
        ) {
            // SearchBar draws this content only while expanded, so recent queries and results
            // appear only then.
            showSearchContent(
                searchQuery = searchQuery,
                recentQueries = recentQueries,
                onQueryChanged = onQueryChanged,
                onRemoveRecentQuery = onRemoveRecentQuery,
                searchResults = searchResults,
                onSelectSearchResult = onSelectSearchResult
            )
        }
        // While collapsed, the caller's content fills the rest of the column on the menu
        // background. While expanded it is left out, and the search content takes its place.
        if (!active) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.branding.options.participantClientMenuBackground)
                    .padding(horizontal = SpacingDimens.spacingM),
                contentAlignment = Alignment.TopStart
            ) {
                inactiveSearchContent()
            }
        }
    }
}

/**
 * Input field for the bar. Expansion and the query both come from searchPanel, and every edit goes
 * straight back through onQueryChanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun showSearchInputField(
    searchQuery: String,
    onQueryChanged: (String) -> Unit,
    active: Boolean,
    onActiveChange: (Boolean) -> Unit,
    colors: TextFieldColors,
) {
    // onSearch does nothing, because results follow onQueryChanged on each edit. The keyboard's
    // search action therefore triggers nothing extra.
    SearchBarDefaults.InputField(
        query = searchQuery,
        onQueryChange = onQueryChanged,
        onSearch = { },
        expanded = active,
        onExpandedChange = onActiveChange,
        enabled = true,
        placeholder = { Text(text = stringResource(id = ResourceIds.searchPlaceholder)) },
        leadingIcon = {
            Icon(
                painter = MaterialTheme.icons.search,
                contentDescription = null
            )
        },
        trailingIcon = if (active) {
            {
                // Clearing goes through the same onQueryChanged path as typing, passing
                // String.EMPTY_STRING as the new query.
                IconButton(onClick = { onQueryChanged(String.EMPTY_STRING) }) {
                    Icon(
                        painter = MaterialTheme.icons.cancel,
                        contentDescription = stringResource(id = ResourceIds.clearSearchDescription)
                    )
                }
            }
        } else {
            // When the bar is collapsed, null leaves out the trailing slot, so there is no clear
            // button.
            null
        },
        colors = colors,
        interactionSource = null,
    )
}

/**
 * Runs inside the SearchBar's content column and decides what the expanded bar shows.
 */
@Composable
private fun ColumnScope.showSearchContent(
    searchQuery: String,
    recentQueries: List<String>,
    onQueryChanged: (String) -> Unit,
    onRemoveRecentQuery: (Int) -> Unit,
    searchResults: List<ChatFeedEntry.ConversationEntryModel>,
    onSelectSearchResult: (ChatFeedEntry.ConversationEntryModel) -> Unit
) {
    // A surface of the panel's colours: what it shows (a found message's text too) takes the panel's text colour.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.branding.options.participantClientMenuBackground,
        contentColor = MaterialTheme.branding.options.participantClientMenuItemText
    ) {
        // A blank query shows the recent queries; otherwise the matching results.
        when {
            // The blank check comes first, so a query of only spaces, such as "   ", shows recent
            // queries even if searchResults is not empty. Results count only once the query has a
            // non-whitespace character.
            searchQuery.isBlank() -> {
                // With no recent queries, the placeholder shows the no-recent-queries strings
                // instead of an empty list.
                when (recentQueries.isEmpty()) {
                    true -> showNoResultsPlaceholder(ResourceIds.noRecentQueriesTitle, ResourceIds.noRecentQueriesSubtitle)
                    false -> showRecentQueries(
                        recentQueries = recentQueries,
                        onQueryChanged = onQueryChanged,
                        onRemoveRecentQuery = onRemoveRecentQuery
                    )
                }
            }
            // A non-blank query with no matches shows the no-results placeholder.
            searchResults.isEmpty() -> {
                showNoResultsPlaceholder(ResourceIds.noResultsTitle, ResourceIds.noResultsSubtitle)
            }
            else -> {
                showSearchResults(
                    searchResults = searchResults,
                    onSelectSearchResult = onSelectSearchResult
                )
            }
        }
    }
}

/**
 * Shared by both empty cases. It takes string resource ids for the title and subtitle, so each
 * caller picks its own wording.
 */
@Composable
private fun showNoResultsPlaceholder(
    titleResInt: Int,
    subtitleResInt: Int
) {
    // The Box centres the column both vertically and horizontally in the whole content area.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = SpacingDimens.spacingXl,
                    vertical = SpacingDimens.spacingL
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingS),
        ) {
            // A single colour is used for the icon tint and both lines of text.
            val titleAdditionalContentColor = MaterialTheme.branding.options.participantClientMenuItemText
            // Decorative icon: contentDescription is null so screen readers skip it, and the title
            // and subtitle carry the meaning.
            Icon(
                painter = MaterialTheme.icons.noSearch,
                contentDescription = null,
                tint = titleAdditionalContentColor.blend(MaterialTheme.icons.noSearch)
            )
            Text(
                text = stringResource(titleResInt),
                color = titleAdditionalContentColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(subtitleResInt),
                color = titleAdditionalContentColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Lists recent queries under a header. Each row can put its query back into the field or ask the
 * caller to remove it by position.
 */
@Composable
private fun showRecentQueries(
    recentQueries: List<String>,
    onQueryChanged: (String) -> Unit,
    onRemoveRecentQuery: (Int) -> Unit,
) {
    val titleAndAdditionalContentColor = MaterialTheme.branding.options.participantClientMenuItemText

    LazyColumn(
        modifier = Modifier.padding(SpacingDimens.spacingM),
        verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingXs)
    ) {
        // The header is its own item, so the indices in the items block below count queries only.
        item { Text(stringResource(ResourceIds.recentQueriesTitle), style = MaterialTheme.typography.labelMedium) }
        // Items are created by count, so index is the position in recentQueries. For example, with
        // ["hello", "order"], the remove button on "order" calls onRemoveRecentQuery(1). There are
        // no keys, so rows are matched to entries by position.
        items(recentQueries.size) { index ->
            val query = recentQueries[index]
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Tapping a query sends it through onQueryChanged, just as typing it would. It
                // takes the row's free width through weight, leaving room for the remove button.
                TextButton(
                    onClick = { onQueryChanged(query) },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.textButtonColors(contentColor = titleAndAdditionalContentColor)
                ) {
                    Text(
                        text = query,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                // Asks the caller to drop this entry. The list changes only when the caller passes
                // a new recentQueries.
                IconButton(
                    onClick = { onRemoveRecentQuery(index) },
                ) {
                    Icon(
                        painter = MaterialTheme.icons.cancel,
                        contentDescription = stringResource(id = ResourceIds.removeRecentQueryDescription),
                        tint = titleAndAdditionalContentColor.blend(MaterialTheme.icons.cancel)
                    )
                }
            }
        }
    }
}

/**
 * Lists matching entries in the order given. A tap on one goes to onSelectSearchResult.
 */
@Composable
private fun showSearchResults(
    searchResults: List<ChatFeedEntry.ConversationEntryModel>,
    onSelectSearchResult: (ChatFeedEntry.ConversationEntryModel) -> Unit,
) {
    val searchResultsDescription = stringResource(id = ResourceIds.searchResultsDescription)
    LazyColumn(
        modifier = Modifier
            .padding(SpacingDimens.spacingM)
            .semantics {
                // Makes screen readers move through all results before leaving the list. The next
                // line gives the list a spoken description.
                this.isTraversalGroup = true
                this.contentDescription = searchResultsDescription
            },
        verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingL),
    ) {
        // One row per entry, in list order, with no key.
        items(searchResults) {
            showSearchResultItem(it, onSelectSearchResult)
        }
    }
}

@Composable
private fun showSearchResultItem(
    item: ChatFeedEntry.ConversationEntryModel,
    onSelectSearchResult: (ChatFeedEntry.ConversationEntryModel) -> Unit
) {
    // rawText can be null. In that case nothing is composed for the entry, even though the
    // LazyColumn still gives it an item.
    val textMessage = item.entry.rawText
    textMessage?.also {
        // The whole row is one click target and has the Button role, so accessibility services
        // announce it as a button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onSelectSearchResult(item) }
                .semantics {
                    role = Role.Button
                },
            horizontalArrangement = Arrangement.spacedBy(SpacingDimens.spacingS),
            verticalAlignment = Alignment.Bottom
        ) {
            // The avatar is built from the entry's display name and the sender's role type. With
            // Alignment.Bottom, it lines up with the bottom of the text and footer column.
            ParticipantAvatar(item.entry.displayName(), item.entry.sender.roleType())
            Column(verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingXs)) {
                Text(
                    modifier = Modifier.padding(vertical = SpacingDimens.spacingXxs),
                    text = textMessage,
                    style = MaterialTheme.typography.bodyMedium
                )
                // The footer under the text shows the display name again, with the entry's
                // timestamp.
                InboundFooter(item.entry.displayName(), item.timestamp)
            }
        }
    }
}
