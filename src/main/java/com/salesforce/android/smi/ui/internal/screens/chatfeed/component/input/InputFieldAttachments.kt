/*
 * Shows the pending attachments as a horizontal, scrollable row of preview cards, each with a
 * remove button laid over its top-end corner. The caller owns the list and only hears about
 * removals by index through onIndexRemoved, then supplies the updated list. A local flag, cleared
 * by the remove button, tells the count-driven effect to skip its scroll-to-start once. The row is
 * also grouped and announced for accessibility services.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.AttachmentRendering
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons
import app.dimens.AppDimens
import browser.blend
import app.res.ResourceIds

@Composable
internal fun InputFieldAttachments(
    attachments: List<Uri>,
    onIndexRemoved: (index: Int) -> Unit,
) {
    val lazyListState = rememberLazyListState()
    // Starts true so the first composition and every addition scroll to the start; only the remove
    // button sets it false, and the effect below sets it back.
    var isVisible by remember { mutableStateOf(true) }

    // Scroll the attachment list whenever the number of attachments changes, except right after one was removed.
    LaunchedEffect(attachments.size) {
        // Example: adding a third attachment changes the key from 2 to 3 with the flag true, so
        // the row jumps to item 0. Removing one of three changes the key from 3 to 2 with the flag
        // false, so the row keeps its scroll position.
        if (isVisible) {
            lazyListState.scrollToItem(0)
        }
        // Restored on every run so that only the single count change following a removal goes
        // without a scroll.
        isVisible = true
    }

    LazyRow(
        modifier = Modifier.semantics {
            isTraversalGroup = true
            // Assertive mode makes accessibility services announce changes to the row right away,
            // such as an attachment being added or removed.
            liveRegion = LiveRegionMode.Assertive
            testTag = "INPUT_FIELD_ATTACHMENTS_TEST_TAG"
        }
            .padding(
                start = AppDimens.SpacingDimens.spacingL,
                top = AppDimens.SpacingDimens.spacingXs,
                end = AppDimens.SpacingDimens.spacingL,
                bottom = AppDimens.SpacingDimens.spacingXs,
            ),
        state = lazyListState,
        reverseLayout = false,
    ) {
        // Items have no key, so each index is the attachment's current position in the list and is
        // what the remove button reports.
        items(attachments.size) { index ->
            Box(
                modifier = Modifier.padding(0.dp)
                        .sizeIn(maxHeight = AppDimens.SizeDimens.sizeXl),
                contentAlignment = Alignment.TopEnd,
            ) {
                // Safe to index because the item count was taken from this same list's size.
                val attachment = attachments[index]
                Card(
                    modifier = Modifier.padding(
                        top = AppDimens.SpacingDimens.spacingL,
                        end = AppDimens.SpacingDimens.spacingL,
                        bottom = AppDimens.SpacingDimens.spacingS,
                    ),
                ) {
                    // The preview and its remove icon get the same traversal index, so a screen
                    // reader visits them in list order within the traversal group.
                    AttachmentRendering(
                        Modifier
                            .semantics { this.traversalIndex = index.toFloat() },
                        attachment,
                        contentScale = ContentScale.Fit,
                        contentDescription = stringResource(ResourceIds.attachmentImageDescription),
                    )
                }
                // The flag must be cleared before the callback, so it is already false when the
                // shorter list arrives and starts the effect.
                IconButton(
                    onClick = {
                        isVisible = false
                        onIndexRemoved(index)
                    },
                ) {
                    val removeAttachmentString = stringResource(ResourceIds.removeAttachment)
                    Icon(
                        modifier = Modifier
                            .semantics { this.traversalIndex = index.toFloat() }
                            .background(
                                color = MaterialTheme.branding.common.cancelButtonBgActive,
                                shape = CircleShape,
                            )
                            .padding(AppDimens.BorderDimens.borderThin),
                        painter = MaterialTheme.icons.cancel,
                        contentDescription = removeAttachmentString,
                        tint = MaterialTheme.branding.common.cancelButtonActive.blend(
                            MaterialTheme.icons.cancel,
                        ),
                    )
                }
            }
        }
    }
}
