/*
 * Shows one form message as a navigable screen of input sections. FormMessageRoute reads the
 * "entryId" argument from the back stack entry and looks up the form through the shared
 * EntryRouteShared. It then builds a FormMessageViewModel whose submit and dismiss callbacks are
 * wired back to that shared model and to navigation. It collects the view model's leave, progress
 * and section flows and hands their values to the stateless FormMessageScreen. The screen sends
 * back presses and section moves to the view model as SectionDirection values, and shows either
 * the current section or a leave confirmation dialog.
 */
package com.salesforce.android.smi.ui.internal.screens.form

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.common.component.LeaveScreenDialog
import com.salesforce.android.smi.ui.internal.common.component.ScreenScaffold
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.screens.form.components.FormMessageSectionContainer
import com.salesforce.android.smi.ui.internal.screens.form.components.SectionDirection
import com.salesforce.android.smi.ui.internal.theme.branding
import branding.TranscriptBranding
import entryroute.EntryRouteShared
import es.zenvivex.laligatv.R

/**
 * The default parameters resolve the entry id and then the view model. viewModel() returns an
 * existing instance from the current ViewModelStoreOwner when there is one, so the factory only
 * runs on first creation.
 */
@Composable
internal fun FormMessageRoute(
    backStackEntry: NavBackStackEntry,
    globalState: SMIGlobalState,
    sharedViewModel: EntryRouteShared,
    onDismissForm: () -> Unit = { globalState.navigate(ChatFeedDestination.ChatFeed()) },
    entryId: String? = backStackEntry.arguments?.getString("entryId"),
    viewModel: FormMessageViewModel? = entryId?.let { sharedViewModel.findEntry(it) }?.let { inputForm ->
        viewModel(
            factory = object : ViewModelProvider.Factory {
                // The factory ignores modelClass and always builds a FormMessageViewModel, so the
                // cast to T cannot be checked.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    FormMessageViewModel(
                        inputForm,
                        { sharedViewModel.submitForm(inputForm) },
                        onDismissForm,
                    ) as T
            },
        )
    },
) {
    // Without a form to show, the screen is dismissed right away.
    when (viewModel) {
        null -> onDismissForm()
        else -> {
            // By default, collectAsStateWithLifecycle collects only while the lifecycle is at
            // least STARTED, and otherwise keeps the last value.
            val leaveRequested by viewModel.leaveRequestedFlow.collectAsStateWithLifecycle()
            val progress by viewModel.progress.collectAsStateWithLifecycle()
            val currentSection by viewModel.sectionFlow.collectAsStateWithLifecycle()
            FormMessageScreen(
                title = viewModel.title,
                leaveRequested = leaveRequested,
                progress = progress,
                currentSection = currentSection,
                onDismissForm = onDismissForm,
                onMoveSection = { viewModel.onNavigate(it) },
            )
        }
    }
}

@Composable
internal fun FormMessageScreen(
    title: String,
    leaveRequested: Boolean,
    progress: Float,
    currentSection: Pair<Int, InputSection?>,
    onDismissForm: () -> Unit,
    onMoveSection: (SectionDirection) -> Unit,
) {
    // Enabled unconditionally, so a system back press never pops the navigation stack directly. It
    // asks the view model to leave, the same way the toolbar back action does.
    BackHandler(enabled = true) {
        onMoveSection(SectionDirection.Leave)
    }

    ScreenScaffold(
        title = title,
        onBack = { onMoveSection(SectionDirection.Leave) },
        containerColor = MaterialTheme.branding.form.formBackground,
    ) { padding, _ ->

        val singleInputSection = currentSection.second as? InputSection.SingleInputSection
        // stringResource is composable and cannot be called inside the non-composable semantics
        // block, so the text is resolved here first.
        val leaveAlertContentDescription = stringResource(R.string.smi_form_leave_alert)
        when {
            // The dialog appears on an explicit leave request and also whenever the section is not
            // a SingleInputSection, including a null one. For example, currentSection = (2, null)
            // shows the dialog rather than an empty section.
            leaveRequested || singleInputSection == null -> LeaveScreenDialog(
                modifier = Modifier
                    .padding(padding)
                    .semantics { paneTitle = leaveAlertContentDescription },
                title = stringResource(R.string.smi_form_leave_title),
                subTitle = stringResource(R.string.smi_form_leave_message),
                leaveText = stringResource(R.string.smi_form_leave_button),
                cancelText = stringResource(R.string.smi_form_cancel_button),
                onLeaveSelected = onDismissForm,
                onCancelSelected = { onMoveSection(SectionDirection.CancelLeave) },
                colors = MaterialTheme.branding.form.let {
                    // The form branding is mapped onto the dialog's colours. The leave button's
                    // border reuses its fill colour, and the progress track reuses the form
                    // background.
                    TranscriptBranding(
                        background = it.formBackground,
                        text = it.formTitleText,
                        buttonLeave = it.formConfirmationButtonLeave,
                        buttonLeaveText = it.formConfirmationButtonLeaveText,
                        buttonLeaveBorder = it.formConfirmationButtonLeave,
                        buttonCancel = it.formConfirmationButtonCancel,
                        buttonCancelText = it.formConfirmationButtonCancelText,
                        buttonCancelBorder = it.formConfirmationButtonCancelBorder,
                        progressIndicator = it.formProgressBarForeground,
                        progressIndicatorBackground = it.formBackground,
                    )
                },
            )

            else -> FormMessageSectionContainer(
                modifier = Modifier.padding(padding),
                progress = progress,
                moveSection = onMoveSection,
                section = singleInputSection,
            )
        }
    }
}
