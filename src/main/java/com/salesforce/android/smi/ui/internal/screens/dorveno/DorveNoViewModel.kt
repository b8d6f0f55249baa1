/*
 * Builds the form screen's list of visible fields and decides whether the form may be submitted.
 * In the start modes the list comes from the remote configuration's first form plus its terms and
 * conditions; in the receipt mode it comes from the conversation's stored fields. Every input Flow
 * is turned into a StateFlow started eagerly in viewModelScope, so a value is present from
 * construction on. validateFields marks the form as submitted and records each field's error,
 * while submit only checks validity and then calls submitForm.
 */
package com.salesforce.android.smi.ui.internal.screens.dorveno

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.data
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.dorveno.FormField
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import java.util.logging.Level
import java.util.logging.Logger

/**
 * [ViewModel] for the Pre-Chat Screen.
 */
internal class DorveNoViewModel(
    remoteConfiguration: Flow<Result<RemoteConfiguration>>,
    conversation: Flow<Result<Conversation>>,
    dorveNoViewMode: DorveNoViewMode,
    dorveNoFieldValueProvider: ((List<DorveNoField>) -> List<DorveNoField>)?,
    val submitForm: () -> Unit,
): ViewModel() {
    /**
     * Only the first form's fields are used; a failed result, no forms or no fields all give an
     * empty list.
     */
    internal val dorveNoFields = remoteConfiguration.map {
        it.data?.forms?.firstOrNull()?.formFields.orEmpty()
    }.stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    internal val termsAndConditions = remoteConfiguration.map {
        it.data?.termsAndConditions
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Because of filterNotNull, a conversation without data or without a field list emits nothing
     * rather than an empty list. Hidden fields are dropped, and terms and conditions go last when
     * present.
     */
    internal val conversationFormFields = conversation.map { conversationReferenceResult ->
        conversationReferenceResult.data?.dorveNoFieldsList
            ?.filter { !it.isHidden }
            ?.plus(conversationReferenceResult.data?.termsAndConditions)
            ?.filterNotNull()
    }.filterNotNull()

    private val logger = Logger.getLogger(TAG)

    val visibleFormFields: StateFlow<List<FormField>> = when (dorveNoViewMode) {
            DorveNoViewMode.SessionStart,
            DorveNoViewMode.ConversationStart -> dorveNoFields
                .combine(termsAndConditions) { fields, termsAndConditions ->
                    fields.filter { !it.isHidden }.let {
                        // The provider only sees visible fields and runs before terms are
                        // appended, so it cannot change the terms entry; for example, fields [A
                        // hidden, B] with terms T become provider([B]) followed by T.
                        dorveNoFieldValueProvider?.invoke(it) ?: it
                    }.plus(termsAndConditions).filterNotNull()
                }
            // Stays empty until the conversation emits a result that has a field list.
            DorveNoViewMode.SubmissionReceipt -> conversationFormFields
        }.stateIn(viewModelScope, SharingStarted.Eagerly, listOf())

    /**
     * A boolean that denotes whether the user has attempted to submit a [visibleFormFields]. Once
     * true, this value is immutable.
     */
    private val _submitted: MutableStateFlow<Boolean> = MutableStateFlow(false)
    internal val submitted = _submitted.asStateFlow()

    /**
     * Nothing in this class writes to it after construction.
     */
    private val _viewMode = MutableStateFlow(dorveNoViewMode)
    internal val viewMode: StateFlow<DorveNoViewMode> = _viewMode.asStateFlow()

    /**
     * Read from the current snapshot on each call; an empty list counts as valid.
     */
    internal val areFieldsValid: Boolean
        get() = visibleFormFields.value.all { it.isValid }

    internal fun submit() {
        // No error state is written here, so an invalid form only produces a log line.
        if (areFieldsValid) {
            submitForm()
        } else {
            logger.log(Level.INFO, "Form has not been submitted because one or more of its fields are invalid.")
        }
    }

    /**
     * Update and validate each field, and update the [submitted] stated to true.
     */
    internal fun validateFields() {
        _submitted.value = true
        // Errors are written onto the existing field objects, and the list itself is not
        // re-emitted.
        visibleFormFields.value.forEach { it.errorType = it.validate() }
    }

    companion object {
        private val TAG = DorveNoViewModel::class.java.name
    }
}
