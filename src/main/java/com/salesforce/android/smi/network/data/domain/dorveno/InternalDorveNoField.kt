/*
 * Checks a pre-chat field's input. validateInput applies the required rule and a format check that
 * depends on the type, and validate adds a length limit on top. Neither isValid nor validate
 * writes errorType, so callers must store the result themselves.
 */
package com.salesforce.android.smi.network.data.domain.dorveno

import android.util.Patterns

/** A pre-chat field as the core keeps it; validate checks the input against its type. */
data class InternalDorveNoField(
    override val name: String,
    override val order: Int,
    override val labels: DorveNoLabels,
    override val type: DorveNoFieldType,
    override val required: Boolean,
    override val maxLength: Int,
    override var userInput: String = "",
    override var errorType: DorveNoErrorType = DorveNoErrorType.None,
    override var isHidden: Boolean = false,
    override var isEditable: Boolean = true,
) : DorveNoField {
    override val isValid: Boolean
        get() = validate() == DorveNoErrorType.None

    override fun validate(): DorveNoErrorType = validateInput(required, type, userInput).let {
        // Length is checked only when every other check passed and maxLength is positive. With
        // maxLength 5, "abcdef" gives MaxLength; a maxLength of 0 means no limit.
        if (it == DorveNoErrorType.None && maxLength > 0 && userInput.length > maxLength) DorveNoErrorType.MaxLength else it
    }
}

internal fun validateInput(required: Boolean, type: DorveNoFieldType, userInput: String): DorveNoErrorType = when {
    // Empty input ends the check here, so an optional empty field passes without any format test.
    userInput.isEmpty() -> if (required) DorveNoErrorType.RequiredField else DorveNoErrorType.None
    type == DorveNoFieldType.Email && !Patterns.EMAIL_ADDRESS.matcher(userInput).matches() -> DorveNoErrorType.EmailFormat
    type == DorveNoFieldType.Number && userInput.toDoubleOrNull() == null -> DorveNoErrorType.NumberFormat
    type == DorveNoFieldType.Phone && !Patterns.PHONE.matcher(userInput).matches() -> DorveNoErrorType.PhoneFormat
    else -> DorveNoErrorType.None
}
