/*
 * Renders titled options as full-width outlined buttons in one selectable group, marking each
 * chosen option with a branded border colour and a check icon, and shows a validation message
 * under the list. The single-choice picker turns its optional selection into a list of zero or one
 * item and hands off to the list renderer, so both share one layout. A tap changes no state here:
 * the button only passes its option to onItemSelected, and the caller must recompose with the new
 * selection before the border and check mark change.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.text.style.TextAlign

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons

import app.dimens.AppDimens
import app.dimens.AppDimens.BorderDimens
import app.dimens.AppDimens.MarginDimens
import app.dimens.AppDimens.PaddingDimens
import app.dimens.AppDimens.SpacingDimens
import browser.blend
import app.res.ResourceIds
import input.validation.validationMessage

/**
 * Single-choice picker: a null selection becomes an empty list, so no option is marked.
 */
@Composable
internal fun formOptionPicker(
    optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    selectedOptionItem: OptionItem.TypedOptionItem.TitleOptionItem?,
    validationError: Input.ValidationError?,
    painter: Painter = MaterialTheme.icons.check,
    onItemSelected: (OptionItem.TypedOptionItem.TitleOptionItem) -> Unit
) {
    formOptionPickerItems(
        optionItems = optionItems,
        selectedOptionItems = selectedOptionItem?.let { listOf(it) } ?: listOf(),
        validationError = validationError,
        painter = painter,
        onItemSelected = onItemSelected
    )
}

/**
 * Any number of options can be marked. With an empty optionItems list, only the error text is
 * drawn, and only if there is one.
 */
@Composable
internal fun formOptionPickerItems(
    optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    selectedOptionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    validationError: Input.ValidationError?,
    painter: Painter = MaterialTheme.icons.check,
    onItemSelected: (OptionItem.TypedOptionItem.TitleOptionItem) -> Unit
) {
    // selectableGroup lets accessibility services treat the buttons as one set of choices, and
    // spacedBy puts the same gap between rows and before the error text.
    Column(
        modifier = Modifier.selectableGroup(),
        verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingS),
        horizontalAlignment = Alignment.Start
    ) {
        // Options sharing an optionId are all marked when any selected item has that id.
        optionItems.forEach { optionItem ->
            // Selection is matched by option id, not by instance
            val isOptionSelected = selectedOptionItems.any { it.optionId == optionItem.optionId }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The click handler does not toggle anything, so selection and deselection rules
                // belong to the caller. The selected semantics property reports the same
                // isOptionSelected value that drives the border and icon.
                OutlinedButton(
                    onClick = {
                        onItemSelected(optionItem)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AppDimens.noSpacing)
                        .semantics { selected = isOptionSelected },
                    shape = RoundedCornerShape(MarginDimens.marginS),
                    border = BorderStroke(BorderDimens.borderThin, getSelectionColor(isOptionSelected)),
                    colors = ButtonDefaults.outlinedButtonColors(containerColor = MaterialTheme.branding.form.formOptionButtonBackground)
                ) {

                    Column(
                        modifier = Modifier.padding(SpacingDimens.spacingXxs),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = optionItem.titleItem.title,
                            color = MaterialTheme.branding.form.formOptionButtonText,
                            textAlign = TextAlign.Start
                        )
                    }
                    // The button lays out its content in a row, so this weighted spacer takes the
                    // free width and pushes the icon column towards the end edge.
                    Spacer(modifier = Modifier.weight(1f))
                    // This column is composed even when nothing is selected, so the button's
                    // layout does not depend on whether the icon is shown.
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End
                    ) {
                        if (isOptionSelected) {
                            // Width and height both use paddingSmall, which makes the check mark
                            // square.
                            Icon(
                                painter = painter,
                                contentDescription = stringResource(id = ResourceIds.checkmarkDescription),
                                modifier = Modifier
                                    .width(PaddingDimens.paddingSmall)
                                    .height(PaddingDimens.paddingSmall),
                                tint = MaterialTheme.branding.form.formOptionButtonIcon.blend(painter)
                            )
                        }
                    }
                }
            }
        }
        // The message is resolved with the current Android context. When there is no error, or it
        // gives no message, nothing is drawn under the options.
        validationError?.validationMessage(LocalContext.current)?.let {
            Text(
                text = it,
                color = MaterialTheme.branding.form.formOptionTextError,
            )
        }
    }
}

/**
 * Chooses the border colour from the form branding: the selected colour for marked options and the
 * normal colour for the rest. It is composable because it reads MaterialTheme.
 */
@Composable
internal fun getSelectionColor(isSelected: Boolean): Color {
    return if (isSelected) {
        MaterialTheme.branding.form.formOptionButtonBorderSelected
    } else {
        MaterialTheme.branding.form.formOptionButtonBorder
    }
}
