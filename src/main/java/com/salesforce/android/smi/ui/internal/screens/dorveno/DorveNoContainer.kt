/*
 * Renders a form from its visible fields and chooses between two layouts. DorveNoFormContainer
 * works out whether errors show and takes the first TermsAndConditions entry. If that entry is the
 * only visible field, it goes to StaticColumnLayout; otherwise it goes to LazyColumnLayout. The
 * lazy layout shows a title, then each field through DorveNoFieldItem, then the terms block again
 * as its own final item. Keyboard actions on text fields use one shared focus manager to step
 * focus down or clear it, and the enabled flag reaches each field inverted, as a disabled flag.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import app.dimens.AppDimens
import dorveno.toKeyboardType
import com.salesforce.android.smi.network.data.domain.dorveno.FormField
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions
import com.salesforce.android.smi.ui.internal.screens.dorveno.components.DorveNoTitle
import com.salesforce.android.smi.ui.internal.screens.dorveno.fields.DorveNoCheckboxField
import com.salesforce.android.smi.ui.internal.screens.dorveno.fields.DorveNoSelectionField
import com.salesforce.android.smi.ui.internal.screens.dorveno.fields.DorveNoTextField
import com.salesforce.android.smi.ui.internal.screens.dorveno.fields.TermsAndConditionsField

/**
 * Container for the Pre Chat Form
 *
 * The Pre Chat Form determines whether to display a non-scrolling column with the bottom aligned field
 * or, a lazy column with scrollable content based on the visible pre chat fields.
 */
@Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
@Composable
internal fun DorveNoFormContainer(
    modifier: Modifier = Modifier,
    visibleFields: List<FormField>,
    enabled: Boolean,
    viewMode: DorveNoViewMode,
    openUrl: (fileUrl: String) -> Unit,
    submitted: Boolean,
) {
    // The fields show their errors in a receipt, and after a submit that validated them.
    val showErrors = submitted || viewMode == DorveNoViewMode.SubmissionReceipt
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(AppDimens.SpacingDimens.spacingL),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the first terms entry is used, and null means there is none. For example, [Email,
        // Terms] gives the Terms entry, but size is 2, so the lazy layout is chosen.
        val termsAndConditions = visibleFields.filterIsInstance<TermsAndConditions>().firstOrNull()

        // if only terms and conditions is visible use STATIC layout, otherwise show scrolling LazyColumn layout
        if (visibleFields.size == 1 && termsAndConditions != null) {
            StaticColumnLayout(viewMode, termsAndConditions, enabled, openUrl, showErrors)
        } else {
            // This branch also covers an empty list, where termsAndConditions is null and only the
            // title is listed.
            LazyColumnLayout(viewMode, termsAndConditions, enabled, openUrl, visibleFields, showErrors)
        }
    }
}

@Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
@Composable
private fun StaticColumnLayout(
    mode: DorveNoViewMode,
    termsAndConditions: TermsAndConditions,
    enabled: Boolean,
    openFileInTab: (fileUrl: String) -> Unit,
    showErrors: Boolean,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DorveNoTitle(mode)

        // The weighted spacer takes the column's leftover height, so the terms block sits at the
        // bottom with the title at the top.
        Spacer(
            modifier = Modifier
                .testTag("TERMS_ONLY_SPACER")
                .weight(1f),
        )

        TermsAndConditionsField(
            modifier = Modifier,
            termsAndConditions,
            enabled,
            showErrors,
            openFileInTab,
        )
    }
}

/**
 * The terms entry stays in visibleFields here. It goes through DorveNoFieldItem like any other
 * field and draws only if it matches one of that function's branches.
 */
@Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
@Composable
private fun LazyColumnLayout(
    mode: DorveNoViewMode,
    termsAndConditions: TermsAndConditions?,
    enabled: Boolean,
    openFileInTab: (fileUrl: String) -> Unit,
    visibleFields: List<FormField>,
    showErrors: Boolean,
) {
    // The focus manager is read once during composition and shared by every field's keyboard
    // actions.
    val focusManager = LocalFocusManager.current

    // This padding adds to the spacingL padding already set by the container.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(AppDimens.SpacingDimens.spacingXs),
    ) {
        item { DorveNoTitle(mode) }
        itemsIndexed(visibleFields) { index, field ->
            val imeAction = when (index) {
                // Done goes to whichever entry is last in visibleFields, which may be a terms
                // entry. With three fields, indices 0 and 1 get Next and index 2 gets Done.
                visibleFields.lastIndex -> ImeAction.Done
                else -> ImeAction.Next
            }
            // Both callbacks are set, and the keyboard fires the one that matches imeAction. Next
            // moves focus to the field below, and Done hides focus from every field.
            val keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                },
                onNext = {
                    focusManager.moveFocus(FocusDirection.Down)
                },
            )
            // Only the text-field branch uses keyboardActions; the selection and checkbox branches
            // ignore them.
            DorveNoFieldItem(showErrors, enabled, field, imeAction, keyboardActions)
        }

        // The terms block is appended after all fields, and only when a terms entry exists.
        termsAndConditions?.let {
            item {
                TermsAndConditionsField(
                    termsAndConditions = it,
                    showErrorOverride = showErrors,
                    enabled = enabled,
                    openUrl = openFileInTab,
                )
            }
        }
    }
}

/**
 * Maps a form field to its composable by checking its runtime class and, for DorveNoField, its
 * type. A field that matches no branch renders nothing but still takes a list slot.
 */
@Composable
private fun DorveNoFieldItem(
    showErrors: Boolean,
    enabled: Boolean,
    field: FormField,
    imeAction: ImeAction,
    keyboardActions: KeyboardActions,
) {
    // ChoiceListField is checked before DorveNoField, so a value that matches both takes the
    // selection branch.
    when (field) {
        is ChoiceListField -> DorveNoSelectionField(
            shouldValidate = showErrors,
            dorveNoField = field,
            useUserInput = !enabled,
            imeOptions = ImeOptions.Default.copy(
                keyboardType = field.toKeyboardType(),
                imeAction = imeAction,
            ),
        )
        is DorveNoField -> {
            // Listed types become text fields, Checkbox becomes a checkbox, and any other type
            // renders nothing.
            when (field.type) {
                // A DorveNoField whose type is ChoiceList is shown as a single-line text field,
                // not as a selection.
                DorveNoFieldType.Email,
                DorveNoFieldType.Text,
                DorveNoFieldType.Number,
                DorveNoFieldType.Phone,
                DorveNoFieldType.ChoiceList ->
                    DorveNoTextField(
                        dorveNoField = field,
                        validateOnChange = showErrors,
                        isDisabled = !enabled,
                        keyboardActions = keyboardActions,
                        imeOptions = ImeOptions.Default.copy(
                            singleLine = true,
                            keyboardType = field.toKeyboardType(),
                            imeAction = imeAction,
                        ),
                    )
                // The checkbox gets no validation flag, IME options or keyboard actions, so
                // showErrors and focus steps do not reach it.
                DorveNoFieldType.Checkbox -> DorveNoCheckboxField(
                    dorveNoField = field,
                    isDisabled = !enabled,
                )
                else -> Unit
            }
        }
        else -> Unit
    }
}
