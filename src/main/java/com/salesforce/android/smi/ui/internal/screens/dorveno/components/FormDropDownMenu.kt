package com.salesforce.android.smi.ui.internal.screens.dorveno.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeOptions

import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListValue
import com.salesforce.android.smi.ui.internal.screens.dorveno.fields.DorveNoValidationError
import com.salesforce.android.smi.ui.internal.theme.branding

import dorveno.mapToString

// OptIn needed for experimental ExposedDropdownMenuBox,ExposedDropdownMenuDefaults,ExposedDropdownMenu apis
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FormDropdownMenu(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String,
    items: List<ChoiceListValue>,
    errorType: DorveNoErrorType = DorveNoErrorType.None,
    showError: Boolean,
    initialIndex: Int,
    imeOptions: ImeOptions,
    onItemSelected: (Int, ChoiceListValue) -> Unit,
) {
    // Plain remember, not saved, so the menu comes back closed after recreation.
    var expanded by remember { mutableStateOf(false) }
    // Saved across configuration changes and process recreation, so initialIndex is read only on
    // first composition and later changes to it are ignored. The index comes from items.indexOf in
    // the menu, so equal items always resolve to the first match.
    var selectedIndex: Int by rememberSaveable { mutableIntStateOf(initialIndex) }

    // All colours come from the pre-chat branding in the theme, so the dropdown matches the other
    // pre-chat form fields.
    val branding = MaterialTheme.branding.dorveNo
    val textColor = branding.dorvenoText
    val textFocusColor = branding.dorvenoTextActive
    val textErrorColor = branding.dorvenoError
    val inputBackgroundColor = branding.dorvenoInputBackground
    val borderColor = branding.dorvenoBorder

    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // on below line we are creating an exposed
        // drop down menu for creating drop down menu.
        ExposedDropdownMenuBox(
            // inside the drop down we are specifying
            // that expanded/collapsed.
            expanded = expanded,
            // on below line we are adding on expanded change.
            onExpandedChange = {
                // on below line we are changing
                // the value of expanded.
                expanded = !expanded
            },
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .testTag("FORM_DROP_DOWN_MENU")
        ) {
            // inside the drop down menu box we are creating a text
            // feed and specifying its value as the selected item.

            Column {
                // The text colour is the same in the focused, unfocused and disabled states, so a
                // disabled field keeps readable text. The same input background is used in the
                // focused, unfocused and error states.
                val colors =
                    OutlinedTextFieldDefaults.colors(
                        focusedTextColor = textColor,
                        unfocusedTextColor = textColor,
                        disabledTextColor = textColor,
                        focusedContainerColor = inputBackgroundColor,
                        unfocusedContainerColor = inputBackgroundColor,
                        errorContainerColor = inputBackgroundColor,
                        focusedBorderColor = textFocusColor,
                        disabledBorderColor = borderColor,
                        errorBorderColor = textErrorColor,
                        focusedLabelColor = textFocusColor,
                        unfocusedLabelColor = textColor,
                        disabledLabelColor = textColor,
                        errorPlaceholderColor = textErrorColor,
                    )

                // An index out of range, such as -1 or one left stale after items shrinks, shows
                // an empty field rather than throwing. The field is read-only with a no-op
                // onValueChange, so a menu pick is the only way to change the value. The error
                // styling follows errorType alone, whatever showError is.
                OutlinedTextField(
                    value = items.getOrNull(selectedIndex)?.label ?: "",
                    onValueChange = {},
                    readOnly = true,
                    label = { Text(label) },
                    // this parameter is used to display the
                    // drop down icon.
                    trailingIcon = {
                        if (enabled) {
                            // The icon is hidden while disabled, matching the menu, which only
                            // opens while the field is enabled.
                            ExposedDropdownMenuDefaults.TrailingIcon(
                                expanded = expanded,
                            )
                        }
                    },
                    enabled = enabled,
                    supportingText = {
                        errorType.mapToString()?.let { error ->
                            DorveNoValidationError(
                                isVisible = showError,
                                text = error
                            )
                        }
                    },
                    isError = errorType != DorveNoErrorType.None,

                    modifier = Modifier
                        .menuAnchor(type = MenuAnchorType.PrimaryNotEditable, enabled = true)
                        .fillMaxWidth(),
                    keyboardOptions =
                        KeyboardOptions(
                            keyboardType = imeOptions.keyboardType,
                            imeAction = imeOptions.imeAction,
                        ),
                    colors = colors,
                )

                // on below line we are creating drop down menu.
                ExposedDropdownMenu(
                    // below line is use to add
                    // modifier to our drop down menu.
                    modifier = Modifier
                        .fillMaxWidth(),
                    // the menu only opens while the field is enabled.
                    expanded = enabled && expanded,
                    // on below line we are specifying on dismiss request.
                    onDismissRequest = { expanded = false },
                ) { // on below line we are adding all
                    // items inside a for each loop.
                    items.forEach { item ->
                        // inside for each loop we are creating a drop down menu item
                        DropdownMenuItem( // on below line we are setting text for the menu item.
                            text = { Text(text = item.label) },
                            // on below line we are adding setting on click for menu item.
                            onClick = {
                                // on below line we are updating our selected
                                // item with the item upon tap.
                                selectedIndex = items.indexOf(item)
                                onItemSelected(items.indexOf(item), item)
                                // on below line we are updating expanded
                                // value as false to close drop down.
                                expanded = false
                            },
                        )
                    }
                }
            }
        }
    }
}
