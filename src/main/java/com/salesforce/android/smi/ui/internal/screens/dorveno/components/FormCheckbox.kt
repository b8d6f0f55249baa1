/*
 * Shows a labeled checkbox bound to a FormField. It keeps the checked state and the error in
 * Compose state, and writes the checked value back into formField.userInput. A toggle can update
 * the input and run validation. A validation error message appears under the row only when a
 * message exists and validateOnChange is true.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.network.data.domain.dorveno.FormField
import com.salesforce.android.smi.ui.internal.screens.dorveno.fields.DorveNoValidationError
import com.salesforce.android.smi.ui.internal.theme.branding
import dorveno.isUserInputTrue
import dorveno.mapToLabel
import dorveno.mapToString

@Composable
internal fun FormCheckbox(formField: FormField, modifier: Modifier = Modifier, validateOnChange: Boolean = false, isDisabled: Boolean = false, updateInput: Boolean = true) {

    val isActive = MaterialTheme.branding.dorveNo

    // Because this state is keyed on validateOnChange, it resets to formField.errorType whenever
    // that flag changes. Otherwise it keeps the last value from the checkbox handler.
    var errorType by remember(key1 = validateOnChange) { mutableStateOf(formField.errorType) }
    // This state has no key, so it is set from the field only once. Later changes to formField
    // made from outside will not re-check or uncheck the box.
    var isChecked by remember { mutableStateOf(formField.isUserInputTrue()) }
    // This runs on every recomposition, so an unchecked box leaves userInput as "" rather than
    // "false". For example, after unchecking, the handler writes "false", and the recomposition
    // that follows replaces it with "".
    formField.userInput = if (isChecked.toString() == "true") {
        isChecked.toString()
    } else {
        ""
    }
    val label = formField.mapToLabel()

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Checkbox(
            checked = isChecked,
            onCheckedChange = { checked ->
                if (updateInput) {
                    isChecked = checked
                    formField.userInput = isChecked.toString()
                }

                if (validateOnChange) {
                    // Validation runs after userInput is written, so it checks the new value.
                    // Copying the result into errorType triggers a recomposition that shows or
                    // hides the error.
                    formField.errorType = formField.validate()
                    errorType = formField.errorType
                }
            },
            modifier = modifier,
            enabled = !isDisabled,
            colors = CheckboxDefaults.colors(
                checkedColor = isActive.dorvenoTextActive,
                uncheckedColor = isActive.dorvenoBorder,
                disabledCheckedColor = isActive.dorvenoDisabled
            )
        )
        Text(
            text = label,
            color = isActive.dorvenoText,
        )
    }

    // mapToString can return null. In that case no error view is added at all, whatever the value
    // of validateOnChange.
    val errorMessage = errorType.mapToString()
    if (errorMessage != null) {
        DorveNoValidationError(isVisible = validateOnChange, text = errorMessage)
    }
}
