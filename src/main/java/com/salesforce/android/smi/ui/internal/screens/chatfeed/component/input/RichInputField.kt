/*
 * Renders the chat message input as a rounded, bordered, vertically scrolling column that holds an
 * optional attachment strip above a borderless text field. A single scroll state is shared by the
 * column and two effects. Both effects jump the column to its bottom, one after any global layout
 * pass of the host view and one after each change to the text. When disabled, the typed text is
 * drawn transparent and the placeholder gets a shimmer background.
 */
package com.salesforce.android.smi.ui.internal.screens.chatfeed.component.input

import android.net.Uri
import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import com.salesforce.android.smi.ui.internal.animation.shimmerBackground
import com.salesforce.android.smi.ui.internal.theme.branding
import app.dimens.AppDimens
import kotlinx.coroutines.launch
import app.res.ResourceIds

/**
 * Text and attachments are owned by the caller. Edits come back through onValueChange, and
 * attachment removals come back through onIndexRemoved, which is passed on unchanged.
 */
@Composable
internal fun RichInputField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    text: String,
    attachments: List<Uri>,
    onValueChange: (String) -> Unit,
    onIndexRemoved: (Int) -> Unit,
) {
    // This is the state the column's verticalScroll reads, so scrolling it moves the attachments
    // and the text together.
    val scrollState = rememberScrollState()
    // scrollTo is a suspend function, so the layout listener needs this scope to start it from a
    // plain callback.
    val scope = rememberCoroutineScope()
    // The effect below is keyed on this observer, so the listener is registered again if the host
    // view's observer changes.
    val viewTreeObserver = LocalView.current.viewTreeObserver

    // Update scroll when chat field height detected
    DisposableEffect(viewTreeObserver) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            // The listener runs on every layout pass of the whole view tree, not only this
            // field's. This check skips the scroll when the content already ends at the bottom.
            if (scrollState.canScrollForward) {
                scope.launch {
                    scrollState.scrollTo(scrollState.maxValue)
                }
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        // Removing the listener on dispose keeps it from firing on a layout after this composable
        // has left the composition.
        onDispose {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    // Update scroll when text typed
    LaunchedEffect(text) {
        // The effect restarts on each new text value. The scroll runs in the remembered scope
        // rather than the effect's own, so a later keystroke that restarts the effect does not
        // cancel it.
        if (scrollState.canScrollForward) {
            scope.launch {
                scrollState.scrollTo(scrollState.maxValue)
            }
        }
    }

    // When disabled, typed text becomes invisible, which leaves only the shimmering placeholder
    // visible.
    val textColor = when (enabled) {
        true -> MaterialTheme.branding.common.inputText
        false -> Color.Transparent
    }

    val borderColor = MaterialTheme.branding.common.inputBorder
    val backgroundColor = MaterialTheme.branding.common.inputBackground
    // Border and background use the same shape, so the fill stays inside the drawn outline.
    val border = RoundedCornerShape(AppDimens.MarginDimens.marginL)
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = AppDimens.BorderDimens.borderThin,
                color = borderColor,
                shape = border
            )
            .background(
                color = backgroundColor,
                shape = border,
            )
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // With an empty list, no attachment row is composed and the text field sits alone in the
        // column.
        if (attachments.isNotEmpty()) {
            InputFieldAttachments(
                attachments = attachments,
                onIndexRemoved = onIndexRemoved,
            )
        }
        // TextField with borders removed
        TextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            readOnly = false,
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = textColor),
            placeholder = {
                val shimmerModifier = when (enabled) {
                    true -> Modifier
                    // This shimmer marks the field as loading while input is disabled. The
                    // disabled placeholder colour is transparent, so only the shimmer shows.
                    false -> Modifier.shimmerBackground(
                        color = MaterialTheme.branding.loading.inputTextPlaceholder,
                        shape = RoundedCornerShape(AppDimens.MarginDimens.marginL),
                    )
                }
                Text(
                    text = stringResource(ResourceIds.inputPlaceholder),
                    modifier = shimmerModifier,
                )
            },
            maxLines = 6,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,

                focusedPlaceholderColor = MaterialTheme.branding.common.inputPlaceholder,
                unfocusedPlaceholderColor = MaterialTheme.branding.common.inputPlaceholder,
                disabledPlaceholderColor = Color.Transparent,

                // Border removals
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            )
        )
    }
}
