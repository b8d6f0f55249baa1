/*
 * Shows a participant joining or leaving as a date-break entry stamped with the event's timestamp.
 * In the break-line slot it places a row holding the participant's avatar next to a sentence
 * naming them, and the operation only chooses which string formats that name.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.entry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource

import app.dimens.AppDimens
import app.res.ResourceIds

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation
import com.salesforce.android.smi.ui.internal.common.component.ParticipantAvatar
import com.salesforce.android.smi.ui.internal.common.domain.extensions.ParticipantRoleType
import com.salesforce.android.smi.ui.internal.theme.branding

@Composable
fun ParticipantChangedEntry(
    timestamp: Long,
    name: String,
    roleType: ParticipantRoleType,
    operation: ParticipantChangedOperation,
) {
    // The second positional argument is always false for participant changes.
    DateBreakEntry(
        createdDate = timestamp,
        false,
        showBreakLine = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingS),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ParticipantAvatar(name = name, roleType = roleType, size = AppDimens.PaddingDimens.paddingMedium)
                // The colour is the branding timestamp colour with copy(alpha = 1f). That forces
                // it fully opaque, so a timestamp colour with alpha 0.6 is drawn at 1.0 here.
                Text(
                    text = when (operation) {
                        // Only Add gets the added text, and any other operation falls back to the
                        // removed text.
                        ParticipantChangedOperation.Add -> stringResource(id = ResourceIds.participantAdded, name)
                        else -> stringResource(id = ResourceIds.participantRemoved, name)
                    },
                    color = MaterialTheme.branding.chatFeed.getTimestamp().copy(alpha = 1f),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        },
    )
}
