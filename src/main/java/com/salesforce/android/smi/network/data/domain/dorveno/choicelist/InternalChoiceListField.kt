/*
 * Holds a choice-list pre-chat field: the id of its list and the list itself, which can be
 * replaced. Its check reuses validateInput, and isValid reruns validate on every read without
 * touching errorType.
 */
package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoErrorType
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoFieldType
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoLabels
import com.salesforce.android.smi.network.data.domain.dorveno.validateInput

/** A choice-list pre-chat field as the core keeps it. */
data class InternalChoiceListField(
    override val name: String,
    override val order: Int,
    override val labels: DorveNoLabels,
    override val type: DorveNoFieldType,
    override val required: Boolean,
    override val maxLength: Int,
    override val choiceListId: String,
    override var choiceList: ChoiceList,
    override var userInput: String = "",
    override var errorType: DorveNoErrorType = DorveNoErrorType.None,
    override var isHidden: Boolean = false,
    override var isEditable: Boolean = true,
) : ChoiceListField {
    override val isValid: Boolean
        get() = validate() == DorveNoErrorType.None

    /**
     * Only the required and type checks apply; maxLength is not consulted, unlike in
     * InternalDorveNoField.validate.
     */
    override fun validate(): DorveNoErrorType = validateInput(required, type, userInput)
}
