/*
 * Holds the service's outcome for a submitted form: either the records it created or updated, or
 * the errors that refused the form. Each outcome is tagged by resultType.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result

/** What the service answers to a submitted form. */
sealed class FormResult {
    abstract val resultType: FormResultType

    class FormRecordsResult(val recordResults: List<RecordResult>) : FormResult() {
        override val resultType = FormResultType.FormRecordsResult
    }

    class FormErrorResult(val errors: List<FormError>) : FormResult() {
        override val resultType = FormResultType.FormErrorResult
    }

    enum class FormResultType { FormInputsResponse, FormRecordsResult, FormErrorResult }
}
