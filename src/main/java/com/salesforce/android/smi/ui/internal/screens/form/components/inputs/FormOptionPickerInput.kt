package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.ui.internal.theme.icons

/**
 * Renders a form option picker using FormOptionPicker.
 *
 * Selection state is tracked locally and written back to [optionPickerInput]
 * on every recomposition. Checking the selected option again clears it.
 *
 * @param optionPickerInput The option picker input data model.
 * @param inputError The current validation error, if any.
 */
@Composable
internal fun FormOptionPickerInput(
    optionPickerInput: Input.OptionPickerInput,
    inputError: Input.ValidationError?,
) {
    // Keyed by id, so a different input starts from its own stored value while the same input
    // keeps the local choice.
    val selectedOption = remember(optionPickerInput.id) { mutableStateOf(optionPickerInput.value) }
    // Written on every recomposition so the model always mirrors the local selection, including
    // null after a toggle-off.
    optionPickerInput.value = selectedOption.value
    formOptionPicker(
        optionItems = optionPickerInput.optionItems,
        selectedOptionItem = selectedOption.value,
        validationError = inputError,
        painter = MaterialTheme.icons.check,
        onItemSelected = {
            selectedOption.value = if (selectedOption.value == it) null else it
        },
    )
}
