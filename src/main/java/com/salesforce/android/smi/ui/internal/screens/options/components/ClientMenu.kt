/*
 * Draws a participant client menu as a card with one text button per given option. Tapping a
 * button passes its item back through onSelectMenuItem. The card carries its own accessibility
 * semantics, and every container and text color comes from the options section of the branding
 * theme.
 */
package com.salesforce.android.smi.ui.internal.screens.options.components

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem
import es.zenvivex.laligatv.R
import com.salesforce.android.smi.ui.internal.common.component.CardMenu
import com.salesforce.android.smi.ui.internal.common.component.CardMenuItem
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * The client menu of [OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem] with the provided [menuItems] displayed as a list.
 *
 * @param modifier Modifier.
 * @param menuItems The client menu items to display.
 * @param onSelectMenuItem Function to invoke when a [ParticipantClientMenuOptionItem] is tapped.
 */
@Composable
internal fun ClientMenu(
    modifier: Modifier = Modifier,
    menuItems: List<ParticipantClientMenuOptionItem>,
    onSelectMenuItem: (OptionItem) -> Unit,
) {
    // The string is resolved once so the same localized text can serve as both the pane title and
    // the content description below.
    val clientMenuTitle = stringResource(id = R.string.client_menu_title_content_description)
    CardMenu(
        modifier.semantics {
            paneTitle = clientMenuTitle
            isTraversalGroup = true
            contentDescription = clientMenuTitle
        },
        true,
        CardDefaults.cardColors(containerColor = MaterialTheme.branding.options.participantClientMenuBackground),
    ) {
        // Items appear in list order, and an empty list gives an empty card. Only the last item
        // shows a divider: with three items, only index 2 equals size minus one. Each click lambda
        // captures its own item, so the callback gets that exact option.
        menuItems.forEachIndexed { index, item ->
            CardMenuItem(
                text = item.title,
                onClick = { onSelectMenuItem(item) },
                showDivider = index == menuItems.size - 1,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Normal),
                colors =
                    ButtonDefaults.textButtonColors(
                        containerColor = MaterialTheme.branding.options.participantClientMenuBackground,
                        contentColor = MaterialTheme.branding.options.participantClientMenuItemText,
                    ),
            )
        }
    }
}
