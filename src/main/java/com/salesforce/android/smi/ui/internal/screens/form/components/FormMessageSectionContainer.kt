/*
 * Renders one page of a multi-page form: the section's content fills the top, and a bottom bar
 * holds a Back button, a progress bar and a Next or Submit button. A validation error is kept in
 * remembered state. The action button validates the section on click, stores the result through a
 * callback so the content redraws with it, and asks the caller to move forward only when
 * validation passed. The caller's moveSection callback decides what each direction does.
 */
package com.salesforce.android.smi.ui.internal.screens.form.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.dimens.AppDimens.SpacingDimens
import app.res.ResourceIds

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.ui.internal.common.component.ActionButton
import com.salesforce.android.smi.ui.internal.theme.branding

/**
 * Chooses the label and both colors from isSubmit, so one flag switches the button between its
 * Next and Submit looks.
 */
@Composable
private fun FormActionButton(
    isSubmit: Boolean,
    section: InputSection,
    moveSection: (SectionDirection) -> Unit,
    onValidationError: (Input.ValidationError?) -> Unit
) {
    val colors = if (isSubmit) {
        MaterialTheme.branding.form.formSubmitButton
    } else {
        MaterialTheme.branding.form.formNextButton
    }

    val contentColorOverride = if (isSubmit) {
        MaterialTheme.branding.form.formSubmitButtonText
    } else {
        MaterialTheme.branding.form.formNextButtonText
    }

    ActionButton(
        text = stringResource(if (isSubmit) ResourceIds.submitLabel else ResourceIds.nextLabel),
        onClick = {
            // form validation
            val validationError = section.validate()
            onValidationError(validationError)
            if (validationError == null) {
                // The result is reported before this check, even when it is null. A passing click
                // therefore clears an error shown after an earlier failed click, and a failing
                // click never navigates.
                when {
                    isSubmit -> moveSection(SectionDirection.Submit)
                    !isSubmit -> moveSection(SectionDirection.Next)
                }
            }
        },
        containerColor = colors,
        contentColor = contentColorOverride,
        enabled = true
    )
}

@Composable
internal fun FormMessageSectionContainer(
    modifier: Modifier = Modifier,
    progress: Float,
    moveSection: (SectionDirection) -> Unit,
    section: InputSection.SingleInputSection
) {
    // Keyed on section, so moving to another section starts with no error shown rather than
    // carrying over the previous page's message.
    var validationError: Input.ValidationError? by remember(section) { mutableStateOf(null) }
    // A missing submitForm counts as false, so such a section gets a Next button.
    val isSubmit = section.submitForm ?: false

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(SpacingDimens.spacingM)
            .background(MaterialTheme.branding.form.formBackground),
        verticalArrangement = Arrangement.spacedBy(SpacingDimens.spacingM),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weight 1 gives the content all height left over by the button row, which keeps the bar
        // pinned to the bottom of the column.
        Row(
            modifier = Modifier.fillMaxWidth().weight(1.0f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            FormMessageSection(section = section, validationError = validationError)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacingDimens.spacingM),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Back skips validation, so the user can leave a page whose inputs are still invalid.
            ActionButton(
                text = stringResource(ResourceIds.backLabel),
                onClick = { moveSection(SectionDirection.Back) },
                containerColor = MaterialTheme.branding.form.formBackButton,
                contentColor = MaterialTheme.branding.form.formBackButtonText,
            )
            // The weight lets the bar take whatever width the two buttons leave free.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier.fillMaxWidth().weight(1.0f),
                color = MaterialTheme.branding.form.formProgressBarForeground,
                trackColor = MaterialTheme.branding.form.formInputBorder
            )

            // The lambda writes into the remembered state, which recomposes FormMessageSection
            // with the new error.
            FormActionButton(isSubmit, section, moveSection, { validationError = it })
        }
    }
}
