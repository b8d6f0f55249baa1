/*
 * Renders one section of a form message. For a single-input section it shows a centred title, an
 * optional hint and the input inside a scrollable box; any other section type renders nothing. One
 * scroll state is pushed to its bottom after every global layout pass of the host view, and again
 * whenever the input's callback fires, so growing content stays in view. Each time a new input id
 * is shown, focus is cleared and then moved to the title so accessibility services land on the new
 * section.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components

import android.view.ViewTreeObserver
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import app.dimens.AppDimens
import app.res.ResourceIds
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.ui.internal.screens.form.components.inputs.FormSingleInput
import com.salesforce.android.smi.ui.internal.theme.branding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A single section of a form message: its title, optional hint text and input, together with the input's validation error.
 */
@Composable
internal fun FormMessageSection(
    modifier: Modifier = Modifier,
    section: InputSection,
    validationError: Input.ValidationError?,
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()

    // The effect is keyed on the observer instance, so if the view's observer changes, the old
    // listener is removed and a new one is registered.
    val viewTreeObserver = LocalView.current.viewTreeObserver
    DisposableEffect(viewTreeObserver) {
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // The scroll only runs when content lies below the visible area; scrolling to maxValue
            // always lands on the very end.
            if (scrollState.canScrollForward) {
                scope.launch { scrollState.scrollTo(scrollState.maxValue) }
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Removing the listener on dispose stops it from outliving this composition and launching
        // into a scope that has already been cancelled.
        onDispose {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
    }

    // Remembered so the same requester survives recomposition and stays attached to the title's
    // modifier.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    when (section) {
        is InputSection.SingleInputSection -> {
            val input = section.input
            // Required inputs show a formatted title
            val titleText = when (input.required) {
                // A required input's label is passed into the format string; an optional input
                // shows its bare label.
                true -> stringResource(ResourceIds.requiredTitleFormat, input.label.title)
                else -> input.label.title
            }
            // Keyed on the input id, so this runs on first display and again only when a different
            // input fills this section. Recomposing with the same input does not move focus.
            LaunchedEffect(section.input.id) {
                focusManager.clearFocus(true)
                // Focus is force-cleared from any previously focused field first, and the title
                // requests focus only after this 100 ms pause.
                delay(100)
                focusRequester.requestFocus()
            }
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(AppDimens.SpacingDimens.spacingXs), horizontalAlignment = Alignment.CenterHorizontally) {
                // The pane title wraps the already formatted title, so a required field's marker
                // also appears in the announced pane name.
                val paneTitleText = stringResource(ResourceIds.sectionPaneTitleFormat, titleText)
                Text(
                    modifier = modifier
                        .semantics(mergeDescendants = false) {
                            paneTitle = paneTitleText
                        }
                        .focusRequester(focusRequester)
                        .focusable()
                        .fillMaxWidth()
                        .padding(AppDimens.SpacingDimens.spacingS),
                    text = titleText,
                    color = MaterialTheme.branding.form.formTitleText,
                    style = MaterialTheme.typography.titleLarge,
                    textAlign = TextAlign.Center,
                )
                // The hint row is omitted entirely when the input has no hint text.
                input.hintText?.let { hintText ->
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(AppDimens.SpacingDimens.spacingS),
                        text = hintText,
                        color = MaterialTheme.branding.form.formSubTitleText,
                        style = MaterialTheme.typography.titleMedium,
                        textAlign = TextAlign.Start,
                    )
                }
                // Only this box scrolls; the title and hint above it stay fixed.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = MaterialTheme.branding.form.formBackground)
                        .verticalScroll(scrollState),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The trailing lambda is the input's change callback and repeats the layout
                    // listener's scroll to the bottom.
                    FormSingleInput(input, validationError) {
                        if (scrollState.canScrollForward) {
                            scope.launch { scrollState.scrollTo(scrollState.maxValue) }
                        }
                    }
                }
            }
        }
        else -> Unit
    }
}
