/*
 * Renders one pre-chat field as a Compose outlined text field bound to a mutable DorveNoField
 * model. Each edit is cut to the field's maxLength and written back to the model's userInput. When
 * validateOnChange is set, each edit is also validated, and the resulting error type is stored on
 * the model and in a remembered MutableState that drives the error styling. Below the input, the
 * supporting text shows a character count near the limit and the mapped error message through
 * DorveNoValidationError. The two MutableState extensions are thin getters and setters for that
 * error state.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.ui.internal.theme.branding
import dorveno.mapToLabel
import dorveno.mapToString
import es.zenvivex.laligatv.R

/**
 * Outlined text field for a pre-chat field, showing its label, a character count once 80% of the
 * maximum length is used, and the validation error message.
 */
@Suppress("LongParameterList")
@Composable
internal fun DorveNoTextField(
    modifier: Modifier = Modifier,
    dorveNoField: DorveNoField,
    isDisabled: Boolean = false,
    validateOnChange: Boolean = false,
    keyboardActions: KeyboardActions,
    imeOptions: ImeOptions,
) {
    val branding = MaterialTheme.branding.dorveNo

    // Remembered once per composition with the cursor at the end of any existing input. Later
    // changes to dorveNoField.userInput do not reset it, because it has no key.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                dorveNoField.userInput,
                selection = TextRange(dorveNoField.userInput.length)
            )
        )
    }

    // Keyed on validateOnChange, so switching validation on or off re-reads dorveNoField.errorType
    // and picks up a result set outside this field.
    val errorTypeState = remember(key1 = validateOnChange) {
        mutableStateOf(dorveNoField.errorType)
    }

    val label = dorveNoField.mapToLabel()

    // Colours not passed here, such as the unfocused border and the error label and text, keep
    // their OutlinedTextFieldDefaults values.
    val textFieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = branding.dorvenoText,
        focusedLabelColor = branding.dorvenoBorder,
        unfocusedTextColor = branding.dorvenoText,
        unfocusedLabelColor = branding.dorvenoText,
        disabledTextColor = branding.dorvenoText,
        disabledLabelColor = branding.dorvenoText,
        focusedBorderColor = branding.dorvenoBorder,
        disabledBorderColor = branding.dorvenoDisabled,
        focusedContainerColor = branding.dorvenoInputBackground,
        unfocusedContainerColor = branding.dorvenoInputBackground,
        errorContainerColor = branding.dorvenoInputBackground,
        errorBorderColor = branding.dorvenoError,
        errorPlaceholderColor = branding.dorvenoError,
    )

    // The error styling follows the stored error type even when validateOnChange is false, while
    // the message in the supporting text is only made visible when validateOnChange is true.
    val isError = errorTypeState.getErrorType() != DorveNoErrorType.None
    // isDisabled overrides the model, so a disabled field is never enabled even if isEditable is
    // true; otherwise isEditable decides.
    val isEnabled = if (isDisabled) false else dorveNoField.isEditable

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        OutlinedTextField(
            value = textFieldValue,
            onValueChange = { tfValue ->

                // max  length enforcement

                tfValue.copy(
                    text = tfValue.text.substring(
                        0, dorveNoField.maxLength.coerceAtMost(tfValue.text.length)
                    )
                ).apply {

                    // Example: with maxLength 10, a paste that leaves 15 characters keeps the
                    // first 10, so both the model and the displayed value hold 10 characters. Text
                    // at or under the limit passes through unchanged.
                    dorveNoField.userInput = text
                    // Assigning the remembered state is what makes the field show the cut text;
                    // without it the composable keeps showing the previous value.
                    textFieldValue = this
                }

                if (validateOnChange) {
                    // Runs after userInput is written, so validate sees the text just entered
                    // rather than the previous input.
                    dorveNoField.errorType = dorveNoField.validate()
                    // Copies the result into the remembered state that isError and the supporting
                    // text read on the next composition.
                    errorTypeState.setErrorType(dorveNoField.errorType)
                }
            },
            modifier = modifier.fillMaxWidth(),
            enabled = isEnabled,
            readOnly = isDisabled,
            label = { Text(label) },
            isError = isError,
            keyboardOptions = KeyboardOptions(
                keyboardType = imeOptions.keyboardType,
                imeAction = imeOptions.imeAction,
            ),
            keyboardActions = keyboardActions,
            colors = textFieldColors,
            supportingText = {
                // always use supportingText to allow for error messages to be shown if 80% not reached
                if (!isDisabled) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.Transparent)
                    ) {
                        // show character limit when 80% is reached
                        val characterCountLimitThreshold = 0.8

                        // Example: with maxLength 50, 40 characters gives 0.8, which meets the
                        // threshold and shows the count, while 39 gives 0.78 and hides it. The
                        // count is taken from the displayed text.
                        val percentageOfCharacterCountUsed =
                            textFieldValue.text.length.toDouble() / dorveNoField.maxLength
                        val showCharacterCount = percentageOfCharacterCountUsed >= characterCountLimitThreshold

                        if (showCharacterCount) {
                            // Drawn in the theme's error colour, aligned to the end and tagged so
                            // Compose tests can find it.
                            Text(
                                stringResource(
                                    R.string.character_count_message,
                                    textFieldValue.text.length,
                                    dorveNoField.maxLength
                                ),
                                modifier = Modifier
                                    .background(Color.Transparent)
                                    .testTag("PRE_CHAT_CHAR_COUNT"),
                                color = MaterialTheme.colorScheme.error,
                                textAlign = TextAlign.End,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                        // show validation error message
                        errorTypeState.getErrorType().mapToString()?.let { msg ->
                            DorveNoValidationError(
                                isVisible = validateOnChange,
                                text = msg,
                            )
                        }
                    }
                }
            },
        )
    } // column
}


/**
 * Writing value notifies Compose, so composables that read this state, such as DorveNoTextField,
 * recompose.
 */
fun MutableState<DorveNoErrorType>.setErrorType(dorveNoErrorType: DorveNoErrorType) {
    this.value = dorveNoErrorType
}

/**
 * Reading value during composition subscribes the caller to later changes made through
 * setErrorType.
 */
fun MutableState<DorveNoErrorType>.getErrorType(): DorveNoErrorType = this.value

@Composable
internal fun DorveNoValidationError(
    modifier: Modifier = Modifier,
    isVisible: Boolean = false,
    text: String,
    color: Color = MaterialTheme.branding.dorveNo.dorvenoError,
    fontSize: TextUnit = MaterialTheme.typography.labelSmall.fontSize,
) {
    // When isVisible is false nothing is emitted, so the message takes no space in the supporting
    // text.
    if(isVisible) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
        )
    }
}
