package com.salesforce.android.smi.network.data.domain.dorveno

/** A field of the pre-chat form: what the user typed and what is wrong with it. */
interface FormField {
    var userInput: String
    var errorType: DorveNoErrorType
    var isHidden: Boolean
    var isEditable: Boolean
    val isValid: Boolean
    fun validate(): DorveNoErrorType
}
