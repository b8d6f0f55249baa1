/*
 * Draws a round participant avatar for the chat feed and picks the picture by participant role.
 * Agents get their initials as text, chatbots and end users get themed icons, and a separate entry
 * point shows an options-menu icon. Both internal composables wrap their content in
 * AvatarContainer, which fixes the size and removes accessibility semantics. Agent initials are
 * fitted by a layout loop: each onTextLayout that overflows writes a smaller style into remembered
 * state, and the text stays hidden until a layout pass fits.
 */
package com.salesforce.android.smi.ui.internal.common.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

import app.dimens.AppDimens
import browser.blend
import es.zenvivex.laligatv.R

import com.salesforce.android.smi.ui.internal.common.domain.extensions.ParticipantRoleType
import com.salesforce.android.smi.ui.internal.common.domain.extensions.initials
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

import java.util.logging.Level
import java.util.logging.Logger

/**
 * Logs each shrink step and the final reveal of agent initials at INFO level.
 */
private val logger = Logger.getLogger("ParticipantAvatar")
/**
 * Lower bound for shrinking: once the font size is no longer above this, overflow stops causing
 * more scaling and the text is revealed.
 */
private val minFontSize = 4.sp

@Composable
private fun AvatarContainer(
    size: Dp,
    content: @Composable () -> Unit,
) {
    // An empty clearAndSetSemantics block drops the semantics of all children, so the icons'
    // content descriptions do not reach accessibility services. A child smaller than size sits in
    // the top-start corner.
    Box(
        modifier = Modifier
            .clearAndSetSemantics {}
            .size(size = size),
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }
}

@Composable
private fun ChatBotAvatar(
    size: Dp,
) {
    // There is no inner padding here, so the bot glyph fills the whole circle, unlike the end-user
    // and more icons.
    Icon(
        painter = MaterialTheme.icons.botAvatar,
        contentDescription = stringResource(id = R.string.cd_chat_bot),
        modifier = Modifier
            .size(size = size)
            .background(
                MaterialTheme.branding.chatFeed.getAvatarBackground(),
                CircleShape,
            ),
        tint = MaterialTheme.branding.chatFeed.getAvatarForeground().blend(MaterialTheme.icons.botAvatar),
    )
}

@Composable
private fun EndUserAvatar(
    size: Dp,
) {
    // Padding comes after background, so the circle covers the full size while the glyph is inset
    // by spacingS.
    Icon(
        painter = MaterialTheme.icons.userAvatar,
        contentDescription = stringResource(id = R.string.cd_agent),
        modifier = Modifier
            .size(size = size)
            .background(
                MaterialTheme.branding.chatFeed.getAvatarBackground(),
                CircleShape,
            )
            .padding(AppDimens.SpacingDimens.spacingS),
        tint = MaterialTheme.branding.chatFeed.getAvatarForeground().blend(MaterialTheme.icons.userAvatar),
    )
}

@Composable
private fun AgentAvatar(
    name: String,
    size: Dp,
    textStyle: TextStyle,
) {
    // Holds the working text style. Each replacement recomposes the Text and triggers a new layout
    // pass.
    var fontStyle by remember { mutableStateOf(textStyle) }
    // Stays false while sizes are being tried, so layouts that are too large are never painted.
    var drawText by remember { mutableStateOf(false) }

    return Box(
        modifier = Modifier
            .background(
                MaterialTheme.branding.chatFeed.getAvatarBackground(),
                CircleShape,
            )
            .size(size = size),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = name.initials(),
            modifier = Modifier.drawWithContent {
                // Measurement and layout still run on every pass; only painting is skipped until
                // the size is settled.
                if (drawText) {
                    drawContent()
                }
            },
            color = MaterialTheme.branding.chatFeed.getAvatarForeground(),
            style = fontStyle,
            lineHeight = fontStyle.lineHeight,
            textAlign = TextAlign.Center,
            softWrap = false,
            maxLines = 1,
            // Shrink the initials until they fit, then reveal them with one more scale step.
            onTextLayout = { textLayoutResult ->
                if (fontStyle.fontSize > minFontSize &&
                    (textLayoutResult.didOverflowWidth || textLayoutResult.didOverflowHeight)
                ) {
                    logger.log(Level.INFO, "Overflow. Apply Scale: ${fontStyle.fontSize}")
                    fontStyle = fontStyle.scaleTextStyle()
                } else {
                    // The first pass that fits scales the style down once more, to leave a margin.
                    // With the default 32.sp, if 27.2.sp overflows but 23.12.sp fits, the initials
                    // show at about 19.65.sp. The extra scale causes one more layout, which
                    // arrives here with drawText already true and changes nothing. A size that
                    // reaches the 4.sp bound while still overflowing also lands here, so it can
                    // end below 4.sp.
                    if (!drawText) {
                        logger.log(Level.INFO, "Avatar fits. Apply Padding")
                        fontStyle = fontStyle.scaleTextStyle()
                    }
                    drawText = true
                }
            },
        )
    }
}

@Composable
internal fun ParticipantMoreAvatar(
    size: Dp = AppDimens.PaddingDimens.paddingLarge,
) {
    // Uses the smaller spacingXs inset, compared with spacingS for the end-user icon.
    AvatarContainer(size = size) {
        Icon(
            painter = MaterialTheme.icons.optionsMenu,
            contentDescription = stringResource(id = R.string.cd_agent),
            modifier = Modifier
                .size(size = size)
                .background(
                    MaterialTheme.branding.chatFeed.getAvatarBackground(),
                    CircleShape,
                )
                .padding(AppDimens.SpacingDimens.spacingXs),
            tint = MaterialTheme.branding.chatFeed.getAvatarForeground().blend(MaterialTheme.icons.optionsMenu),
        )
    }
}

@Composable
internal fun ParticipantAvatar(
    name: String,
    roleType: ParticipantRoleType,
    visible: Boolean = true,
    size: Dp = AppDimens.PaddingDimens.paddingLarge,
    style: TextStyle = MaterialTheme.typography.labelLarge.copy(fontSize = 32.sp),
) {
    // When visible is false, the container still takes up size, so rows line up with or without an
    // avatar. Roles other than the three handled draw nothing inside it.
    AvatarContainer(size = size) {
        if (visible) {
            when (roleType) {
                ParticipantRoleType.Agent -> {
                    AgentAvatar(name = name, size = size, textStyle = style)
                }

                ParticipantRoleType.Chatbot -> {
                    ChatBotAvatar(size = size)
                }

                ParticipantRoleType.EndUser -> {
                    EndUserAvatar(size = size)
                }

                else -> {}
            }
        }
    }
}

/**
 * Scales font size and line height by the same factor so the line box shrinks with the glyphs, and
 * forces centered alignment. At the default 0.85, 32.sp becomes 27.2.sp.
 */
internal fun TextStyle.scaleTextStyle(scaleFactor: Float = 0.85f): TextStyle {
    return copy(
        fontSize = fontSize * scaleFactor,
        textAlign = TextAlign.Center,
        lineHeight = lineHeight * scaleFactor,
    )
}
