/*
 * Renders one form text input as a Material 3 outlined field and keeps the field's text in the
 * input model. The composable holds the text and cursor in remembered state and copies that text
 * into the model on each recomposition and on each edit. Each edit is cut to the maximum character
 * count and then reported through onInputChanged. The footer shows the validation message and,
 * near the limit, a character counter. toKeyboardType turns the model's keyboard kind into a
 * Compose keyboard type.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components.inputs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.ui.internal.theme.branding

import app.res.ResourceIds

import input.validation.validationMessage

/**
 * A non-null validationError turns on the error border and the error-coloured counter.
 * onInputChanged runs only after both the local state and the model hold the new text, so the
 * caller reads the updated value.
 */
@Composable
internal fun FormTextInput(
    modifier: Modifier = Modifier,
    textInput: Input.TextInput,
    validationError: Input.ValidationError?,
    onInputChanged: () -> Unit
) {
    // Track text state locally
    val textState = remember(textInput.id) {
        // The state is keyed on the input's id, so it is rebuilt only when a different input is
        // shown. The cursor starts after the last character: a value of "abc" gives a selection at
        // 3. A null value starts as empty text with the cursor at 0.
        mutableStateOf(
            TextFieldValue(
                text = textInput.value.orEmpty(),
                selection = TextRange(textInput.value.orEmpty().length)
            )
        )
    }

    // Sync local state to the model
    textInput.value = textState.value.text

    // Any textInputType other than Multiline gives a single-line field.
    val singleLine = textInput.textInputType != Input.TextInput.TextInputType.Multiline

    // get title for the label
    val label = if (textInput.required == true) {
        // Only a required value of exactly true uses the required-label format with the title as
        // its argument.
        stringResource(ResourceIds.requiredLabelFormat, textInput.label.title)
    } else {
        // A required value of false or null shows the bare title.
        textInput.label.title
    }

    OutlinedTextField(
        value = textState.value,
        onValueChange = { newValue: TextFieldValue ->

            // Enforce character limit if specified
            val limited = textInput.maximumCharacterCount?.let { maxChars ->
                val limitedText = newValue.text.substring(
                    0, maxChars.coerceAtMost(newValue.text.length)
                )
                // With a limit of 5, the new text "abcdefg" becomes "abcde". Text shorter than the
                // limit is kept whole because the end index is capped at the text's length. Every
                // other part of the new value is copied as it is.
                newValue.copy(text = limitedText)
            } ?: newValue

            textState.value = limited
            textInput.value = limited.text
            onInputChanged()
        },
        modifier = modifier.fillMaxWidth(),
        label = {
            Text(label)
        },
        placeholder = {
            textInput.placeholder?.let {
                // A null placeholder leaves the slot empty.
                Text(it)
            }
        },
        leadingIcon = null,
        trailingIcon = null,
        prefix = {
            textInput.prefixText?.let { prefixSttring ->
                Text(prefixSttring)
            }
        },
        suffix = null,
        supportingText = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The weight gives the message all the width the counter leaves, which pushes the
                // counter to the end. A null message shows as empty text.
                Text(
                    text = validationError.validationMessage(LocalContext.current).orEmpty(),
                    modifier = Modifier.weight(1f),
                )

                // Show character count once 80% of the limit is reached
                textInput.maximumCharacterCount
                    ?.toInt()
                    ?.takeIf { textState.value.text.length.toDouble() / it >= 0.8 }
                    ?.let { max ->
                        val counterText = stringResource(
                            ResourceIds.characterCountFormat,
                            textState.value.text.length,
                            max
                        )

                        // The counter turns the theme's error colour whenever a validation error
                        // is present.
                        val color = if (validationError == null)
                            MaterialTheme.branding.form.formInputFooterLabel
                        else
                            MaterialTheme.colorScheme.error

                        // With a limit of 100, the counter appears from 80 characters on and is
                        // filled with the current length and the limit.
                        Text(
                            text = counterText,
                            color = color,
                            textAlign = TextAlign.End,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
            }
        },
        isError = validationError != null,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = textInput.keyboardType.toKeyboardType()),
        singleLine = singleLine,
        minLines = 1,
        interactionSource = null,
        colors = OutlinedTextFieldDefaults.colors(
            unfocusedLabelColor = MaterialTheme.branding.form.formInputTitleText,
            focusedLabelColor = MaterialTheme.branding.form.formInputTitleText,
            unfocusedTextColor = MaterialTheme.branding.form.formInputText,
            focusedTextColor = MaterialTheme.branding.form.formInputText,
            errorBorderColor = MaterialTheme.branding.form.formInputBorderError,
            unfocusedBorderColor = MaterialTheme.branding.form.formInputBorder,
            focusedBorderColor = MaterialTheme.branding.form.formInputBorderActive,
        )
    )
}

/**
 * Kinds with no closer Compose match (Twitter, WebSearch, NamePhonePad) fall back to the plain
 * text keyboard.
 */
fun Input.TextInput.TextKeyboardType?.toKeyboardType(): KeyboardType = when (this) {
    Input.TextInput.TextKeyboardType.Default -> KeyboardType.Text
    Input.TextInput.TextKeyboardType.AsciiCapable -> KeyboardType.Ascii
    Input.TextInput.TextKeyboardType.Twitter -> KeyboardType.Text
    Input.TextInput.TextKeyboardType.WebSearch -> KeyboardType.Text
    // NumbersAndPunctuation and DecimalPad both map to the decimal keyboard.
    Input.TextInput.TextKeyboardType.NumbersAndPunctuation -> KeyboardType.Decimal
    Input.TextInput.TextKeyboardType.URL -> KeyboardType.Uri
    Input.TextInput.TextKeyboardType.NumberPad -> KeyboardType.Number
    Input.TextInput.TextKeyboardType.PhonePad -> KeyboardType.Phone
    Input.TextInput.TextKeyboardType.NamePhonePad -> KeyboardType.Text
    Input.TextInput.TextKeyboardType.EmailAddress -> KeyboardType.Email
    Input.TextInput.TextKeyboardType.DecimalPad -> KeyboardType.Decimal
    // A null receiver, meaning no keyboard kind is set, also gives the plain text keyboard.
    null -> KeyboardType.Text
}
