/*
 * Builds the form screen and wires it to its view model. DorveNoRoute gets or creates a
 * DorveNoViewModel, collects its viewMode, visibleFormFields and submitted flows as Compose state,
 * and passes them with callbacks to the stateless DorveNoScreen. When the view model reports a
 * submission, the callback first sets a status on the shared DorveNoRouteShared and then calls
 * onSubmitted. DorveNoScreen uses the view mode to pick the top bar icon and its action. In
 * SubmissionReceipt mode it also disables the form and hides the submit button.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.salesforce.android.smi.network.data.domain.dorveno.FormField
import com.salesforce.android.smi.ui.internal.SMIGlobalState
import com.salesforce.android.smi.ui.internal.common.component.ScreenScaffold
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination
import com.salesforce.android.smi.ui.internal.navigation.ChatFeedDestination.DorveNo.DorveNoMode
import com.salesforce.android.smi.ui.internal.screens.dorveno.DorveNoRouteShared.DorveNoSubmissionStatus
import com.salesforce.android.smi.ui.internal.screens.dorveno.components.DorveNoButton
import com.salesforce.android.smi.ui.internal.theme.branding
import com.salesforce.android.smi.ui.internal.theme.icons
import app.res.ResourceIds

/**
 * The default callbacks navigate through globalState, while openUrl has no default and must always
 * be supplied.
 */
@Composable
internal fun DorveNoRoute(
    globalState: SMIGlobalState,
    dorveNoMode: DorveNoMode,
    sharedViewModel: DorveNoRouteShared,
    onSubmitted: () -> Unit = { globalState.navigate(ChatFeedDestination.Start()) },
    onClose: () -> Unit = { globalState.navigate(ChatFeedDestination.PopBackStack) },
    onExit: () -> Unit = globalState.onExit,
    openUrl: (String) -> Unit,
) {
    val viewModel = run {
        // The flag is captured by the submit lambda below, so only the value present when the
        // factory first runs is ever used.
        val isSubmissionReceipt = dorveNoMode == DorveNoMode.SubmissionReceipt

        // The factory runs only when no DorveNoViewModel exists yet in the current store, so later
        // changes to dorveNoMode or sharedViewModel do not reach an existing instance.
        viewModel<DorveNoViewModel>(
            factory = object : ViewModelProvider.Factory {
                // The factory always builds a DorveNoViewModel whatever modelClass asks for, so
                // the cast is unchecked.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The positional arguments are the shared remote config and conversation
                    // flows, the view mode, the global field value provider and the submission
                    // callback.
                    return DorveNoViewModel(
                        sharedViewModel.remoteConfigFlow,
                        sharedViewModel.conversationFlow,
                        DorveNoViewMode.valueOf(dorveNoMode.name),
                        globalState.dorveNoFieldValueProvider,
                        {
                            // A submission made from the receipt resets the shared status to
                            // Unsubmitted; any other mode marks it Submitted.
                            sharedViewModel.setSubmissionStatus(
                                if (isSubmissionReceipt) {
                                    DorveNoSubmissionStatus.Unsubmitted
                                } else {
                                    DorveNoSubmissionStatus.Submitted
                                },
                            )
                            // Runs only after the shared status is set, so navigation happens with
                            // the new status already stored.
                            onSubmitted()
                        },
                    ) as T
                }
            },
        )
    }

    // With collectAsStateWithLifecycle, collection stops while the lifecycle is below STARTED and
    // resumes with the latest value.
    val viewMode by viewModel.viewMode.collectAsStateWithLifecycle()
    val visibleFormField by viewModel.visibleFormFields.collectAsStateWithLifecycle()
    val submitted by viewModel.submitted.collectAsStateWithLifecycle()

    // The submit handler calls validateFields before submit, so validation always runs first on
    // the current field values.
    DorveNoScreen(
        viewMode = viewMode,
        visibleFields = visibleFormField,
        submitted = submitted,
        onSubmitForm = {
            viewModel.validateFields()
            viewModel.submit()
        },
        onClose = onClose,
        onExit = onExit,
        openUrl = openUrl,
    )
}

@Composable
internal fun DorveNoScreen(
    viewMode: DorveNoViewMode,
    visibleFields: List<FormField>,
    submitted: Boolean,
    onSubmitForm: () -> Unit,
    onClose: () -> Unit,
    onExit: () -> Unit,
    openUrl: (String) -> Unit,
) {
    // Keyed on viewMode and both callbacks, so the lambda is rebuilt whenever any of them changes
    // rather than calling a stale callback.
    val onTopBarNavIconPressed = remember(viewMode, onClose, onExit) {
        {
            when (viewMode) {
                // Only ConversationStart leaves through onExit; the other two modes use onClose,
                // which by default pops the back stack.
                DorveNoViewMode.ConversationStart -> onExit()
                DorveNoViewMode.SessionStart,
                DorveNoViewMode.SubmissionReceipt,
                -> onClose()
            }
        }
    }

    ScreenScaffold(
        titleRes = ResourceIds.dorveNoTitle,
        onBack = onTopBarNavIconPressed,
        navigationIcon = when (viewMode) {
            // The icon follows the same split as the back action: an arrow for exiting and a
            // cancel icon for closing.
            DorveNoViewMode.ConversationStart -> MaterialTheme.icons.arrowBack
            DorveNoViewMode.SessionStart,
            DorveNoViewMode.SubmissionReceipt,
            -> MaterialTheme.icons.cancel
        },
        containerColor = MaterialTheme.branding.dorveNo.dorvenoBackground,
    ) { topBarPadding, _ ->
        val keyboard = LocalSoftwareKeyboardController.current

        Column(
            modifier = Modifier.padding(topBarPadding),
        ) {
            // Weight 1f lets the form take all height left over, which keeps the button at the
            // bottom of the column.
            Column(
                modifier = Modifier.weight(
                    weight = 1f,
                ),
            ) {
                DorveNoFormContainer(
                    visibleFields = visibleFields,
                    enabled = viewMode != DorveNoViewMode.SubmissionReceipt,
                    viewMode = viewMode,
                    openUrl = openUrl,
                    submitted = submitted,
                )
            }

            // Hides the keyboard before submitting the form
            val submitButtonOnClick = remember(keyboard, onSubmitForm) {
                {
                    // The keyboard controller can be null, in which case the keyboard is not
                    // hidden but the form is still submitted.
                    keyboard?.hide()
                    onSubmitForm()
                }
            }

            // Hidden in SubmissionReceipt mode, matching the disabled form above.
            DorveNoButton(
                visible = viewMode != DorveNoViewMode.SubmissionReceipt,
                onClick = submitButtonOnClick,
            )
        }
    }
}
