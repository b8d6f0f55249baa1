package com.salesforce.android.smi.ui.internal.screens.dorveno.fields

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.ui.internal.screens.dorveno.components.FormCheckbox

@Composable
internal fun DorveNoCheckboxField(
    modifier: Modifier = Modifier,
    dorveNoField: DorveNoField,
    isDisabled: Boolean = false,
    preFilledCheckValue: Boolean = false
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A field marked non-editable is always shown disabled, whatever isDisabled says; the
        // pre-filled value only sets the checkbox's initial state: it is written to the input once,
        // before FormCheckbox first reads its checked state from it.
        remember { if (preFilledCheckValue) dorveNoField.userInput = true.toString() }
        FormCheckbox(
            dorveNoField,
            isDisabled = isDisabled || !dorveNoField.isEditable,
            updateInput = dorveNoField.isEditable,
        )
    }
}
