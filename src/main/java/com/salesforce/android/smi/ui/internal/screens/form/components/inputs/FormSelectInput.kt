/*
 * Shows a select input's options as a pickable list and keeps the chosen options in Compose state,
 * copying that state back into selectInput.value on each recomposition so the form data matches
 * the screen. A tap toggles one option: multiple-selection mode adds or removes it, while
 * single-selection mode swaps in the new choice.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.ui.internal.theme.icons

@Composable
internal fun FormSelectInput(selectInput: Input.SelectInput, validationError: Input.ValidationError?) {
    // Keyed on the input id, so a different input starts again from its own stored value.
    var selectedOptions by remember(selectInput.id) { mutableStateOf(selectInput.value) }
    selectInput.value = selectedOptions

    val optionItem = if (selectInput.multipleSelection) {
        MaterialTheme.icons.check
    } else {
        MaterialTheme.icons.check
    }

    formOptionPickerItems(
        optionItems = selectInput.optionItems,
        selectedOptionItems = selectedOptions,
        validationError = validationError,
        painter = optionItem,
        onItemSelected = { optionItem: OptionItem.TypedOptionItem.TitleOptionItem ->
            val priorSelections = selectInput.value.toMutableList()
            val indexOfExistingSelection = priorSelections.indexOfFirst { it.optionId == optionItem.optionId }
            if (indexOfExistingSelection == -1) {
                // With [A] chosen, tapping B gives [A, B] in multiple mode and [B] in single mode,
                // and tapping B again gives back the list without B.
                if (selectInput.multipleSelection) {
                    priorSelections.add(optionItem)
                } else {
                    // Single selection replaces any previous choice
                    priorSelections.clear()
                    priorSelections.add(optionItem)
                }
            } else {
                // Selecting an already selected option deselects it
                priorSelections.removeAt(indexOfExistingSelection)
            }
            selectedOptions = priorSelections
        },
    )
}
