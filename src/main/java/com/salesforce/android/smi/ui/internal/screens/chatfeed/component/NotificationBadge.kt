package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.dimens.AppDimens
import resources.Strings
import tint.iconTint
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.animatedEllipsis
import com.salesforce.android.smi.ui.internal.screens.chatfeed.component.common.defaultInboundColors
import com.salesforce.android.smi.ui.internal.theme.getBranding
import com.salesforce.android.smi.ui.internal.theme.icons

@Composable
fun NotificationBadge(
    visible: Boolean,
    notificationBadgeState: NotificationBadgeState,
    onClick: () -> Unit,
) {
    // The badge shows only when the caller allows it and there is something to show, so a None
    // state never draws an empty button.
    NotificationBadgeContainer(
        visible = visible && notificationBadgeState != NotificationBadgeState.None,
        onClick = onClick,
    ) {
        when (notificationBadgeState) {
            // Never composed, because the container is already hidden for None; the branch keeps
            // the `when` covering every state.
            NotificationBadgeState.None -> Unit
            NotificationBadgeState.Typing -> animatedEllipsis()
            NotificationBadgeState.Message -> Text(text = stringResource(id = Strings.notification_badge_new_message))
        }
    }
}

@Composable
private fun NotificationBadgeContainer(visible: Boolean, onClick: () -> Unit, content: @Composable () -> Unit) {
    // When hidden, nothing is composed at all, so the badge takes no space in the layout.
    if (visible) {
        Box(
            modifier = Modifier.padding(AppDimens.SpacingDimens.spacingS),
            contentAlignment = Alignment.TopStart,
        ) {
            val colors = defaultInboundColors(
                container = MaterialTheme.getBranding().colors().badgeColor(),
            )
            // sizeIn sets only minimums, so the button still grows to fit longer text.
            Button(
                onClick = onClick,
                modifier = Modifier.sizeIn(minWidth = AppDimens.SizeDimens.sizeL, minHeight = AppDimens.SizeDimens.sizeM),
                colors = colors.asButtonColors(),
                border = BorderStroke(AppDimens.BorderDimens.borderThin, colors.borderColor()),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingS, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon is tinted from the same badge colour used for the container.
                    Icon(
                        painter = MaterialTheme.icons.jumpTo,
                        contentDescription = stringResource(id = Strings.notification_badge_close),
                        tint = MaterialTheme.getBranding().colors().badgeColor()
                            .iconTint(MaterialTheme.icons.jumpTo),
                    )

                    content()
                }
            }
        }
    }
}
