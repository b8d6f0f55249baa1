/*
 * Shows a choice-list field as a dropdown, with an extra empty default entry labelled with the
 * "none" string, and keeps the field's userInput in step with the selection. Until the user picks
 * an item, each recomposition writes the initial choice back into userInput. That choice is the
 * stored input when useUserInput is set, otherwise the last default entry. A pick updates the
 * remembered index and value, sets userInput, and re-validates when shouldValidate is on.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno.fields

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeOptions
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListValue
import es.zenvivex.laligatv.R
import com.salesforce.android.smi.ui.internal.screens.dorveno.components.FormDropdownMenu
import dorveno.mapToLabel

@Composable
internal fun DorveNoSelectionField(
    modifier: Modifier = Modifier,
    useUserInput: Boolean,
    dorveNoField: ChoiceListField,
    shouldValidate: Boolean = false,
    imeOptions: ImeOptions,
) {
    // Keyed on shouldValidate, so switching validation on re-reads the field's current error.
    var errorType by remember(shouldValidate) { mutableStateOf(dorveNoField.errorType) }

    val none = stringResource(R.string.smi_none)

    var selected = rememberSaveable { mutableStateOf(false) }

    // The choice list always offers an extra empty default entry
    @Suppress("MagicNumber")
    val choiceListValues = remember {
        // The added entry has order -1, so sorting places it before every entry with a higher
        // order.
        mutableStateOf(
            (
                dorveNoField.choiceList.choiceListValues
                    .plus(
                        ChoiceListValue(
                            -1,
                            "",
                            "",
                            isDefaultValue = true,
                            label = none
                        )
                    )
                )
                .sortedBy { it.order })
    }

    val selectedValue = remember {
        mutableStateOf(
            if (useUserInput) {
                // If no entry's name matches the stored input, nothing is selected and userInput
                // is left as it is.
                choiceListValues.value.firstOrNull { it.choiceListValueName == dorveNoField.userInput }
            } else {
                // When several entries are defaults, the last in sorted order wins, so a list's
                // own default sorting after the added entry beats it.
                choiceListValues.value.findLast { it.isDefaultValue }
            }
        )
    }

    // Once a pick is made, the initial value no longer overwrites userInput; rememberSaveable
    // keeps that flag across configuration changes.
    if (!selected.value) {
        selectedValue.value?.choiceListValueName?.let {
            dorveNoField.userInput = it
        }
    }

    val selectedIndex = remember {
        // indexOfFirst gives -1 when userInput matches no entry.
        mutableIntStateOf(choiceListValues.value.indexOfFirst { it.choiceListValueName == dorveNoField.userInput })
    }

    FormDropdownMenu(

        modifier = modifier.fillMaxWidth(),
        enabled = dorveNoField.isEditable && !useUserInput,
        label = dorveNoField.mapToLabel(),
        items = choiceListValues.value,
        errorType = errorType,
        showError = shouldValidate,
        initialIndex = selectedIndex.intValue,
        imeOptions = imeOptions,
        onItemSelected = { index, item ->
            selectedIndex.intValue = index
            selectedValue.value = item
            dorveNoField.userInput = selectedValue.value?.choiceListValueName ?: ""
            selected.value = true

            if (shouldValidate) {
                // The result is kept on the field and copied into local state so the dropdown
                // redraws with the new error.
                dorveNoField.errorType = dorveNoField.validate()
                errorType = dorveNoField.errorType
            }
        }
    )
}
