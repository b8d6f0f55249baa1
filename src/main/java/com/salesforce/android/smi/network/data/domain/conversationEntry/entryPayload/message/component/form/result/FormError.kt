/*
 * Pairs one of four error kinds with a message and, when the service sends one, an error code.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result

/** Why a submitted form was refused. */
class FormError(val errorType: ErrorType, val errorMessage: String, val errorCode: String? = null) {
    enum class ErrorType { InvalidFormResponse, FormRequestExpired, ApiResultErrorCode, InternalServerError }
}
