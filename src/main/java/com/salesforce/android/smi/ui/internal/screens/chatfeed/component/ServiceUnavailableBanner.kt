/*
 * Shows a full-width chat-feed banner for network status and hides it with an animation when there
 * is nothing to report. ServiceUnavailableBanner decides whether the banner is visible from the
 * network indicator state and whether the initial state has been published. Banner then picks the
 * label, background and icon. Both are driven only by their two parameters, so the banner changes
 * on recomposition when the caller passes new values.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign

import app.dimens.AppDimens

import browser.blend

import es.zenvivex.laligatv.R
import com.salesforce.android.smi.ui.internal.common.domain.NetworkIndicatorManager
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

import banner.BannerContent

/**
 * Chooses content in a fixed priority and draws one centred row, or nothing when no case matches.
 */
@Composable
private fun Banner(
    state: NetworkIndicatorManager.NetworkIndicatorState,
    isInitialStatePublished: Boolean,
) {
    // Network states are tested before the published flag, so a live state wins. For example,
    // Disconnected with isInitialStatePublished false shows the no-connection text, not the
    // offline title.
    val bannerContent: BannerContent? = when {
        state == NetworkIndicatorManager.NetworkIndicatorState.Connected ->
            BannerContent(
                label = stringResource(R.string.network_banner_back_online),
                backgroundColor = MaterialTheme.branding.common.success,
                imageVector = MaterialTheme.icons.bannerConnection
            )
        state == NetworkIndicatorManager.NetworkIndicatorState.Disconnected -> {
            BannerContent(
                label = stringResource(R.string.network_banner_no_connection),
                backgroundColor = MaterialTheme.branding.chatFeed.getBannerBackground(),
                imageVector = MaterialTheme.icons.bannerConnection
            )
        }
        // Reached only when the state is neither Connected nor Disconnected. Before the initial
        // state is published, this shows the offline title with the business-hours icon.
        !isInitialStatePublished -> {
            BannerContent(
                label = stringResource(R.string.banner_offline_title),
                backgroundColor = MaterialTheme.branding.chatFeed.getBannerBackground(),
                imageVector = MaterialTheme.icons.bannerBusinessHours
            )
        }
        else -> null
    }

    // With null content nothing is emitted, so the row takes no space inside the animated
    // container.
    if (bannerContent != null) {
        // mergeDescendants makes accessibility services read the icon and the label as a single
        // node.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = bannerContent.backgroundColor)
                .semantics(mergeDescendants = true) {},
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            // contentDescription is null because the label already says what the icon shows. The
            // padding is applied before the size, so the start padding sits outside that size and
            // the glyph keeps its full size.
            Icon(
                painter = bannerContent.imageVector,
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        start = AppDimens.SpacingDimens.spacingM,
                    )
                    .size(AppDimens.PaddingDimens.paddingMedium),
                tint = MaterialTheme.branding.chatFeed.getBannerText().blend(
                    bannerContent.imageVector
                )
            )
            // The label pads spacingM on every side, which sets the banner's height around the
            // text. The Row's Center arrangement keeps the icon and text together in the middle.
            Text(
                text = bannerContent.label,
                modifier = Modifier
                    .wrapContentWidth()
                    .padding(AppDimens.SpacingDimens.spacingM),
                color = MaterialTheme.branding.chatFeed.getBannerText(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Wraps Banner in AnimatedVisibility so it slides and fades rather than appearing abruptly.
 */
@Composable
internal fun ServiceUnavailableBanner(
    networkIndicatorState: NetworkIndicatorManager.NetworkIndicatorState,
    isInitialStatePublished: Boolean,
) {
    // The enter offset of 0 means the slide adds no movement. The banner grows downward from its
    // top edge and fades in from 30% opacity, while the exit uses the default slide, shrink and
    // fade.
    AnimatedVisibility(
        // Visible until the initial state is published, and whenever there is a network state to show.
        visible = !isInitialStatePublished ||
            networkIndicatorState != NetworkIndicatorManager.NetworkIndicatorState.None,
        enter = slideInVertically(initialOffsetY = { 0 })
            .plus(expandVertically(expandFrom = Alignment.Top))
            .plus(fadeIn(initialAlpha = 0.3f)),
        exit =   slideOutVertically()
            .plus(shrinkVertically())
            .plus(fadeOut()),
    ) {
        // Both values are passed on so Banner can apply the same priority that the visibility
        // check implies.
        Banner(networkIndicatorState, isInitialStatePublished)
    }
}
