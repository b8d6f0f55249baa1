package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListConfiguration
import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions

/** The deployment's settings from the messaging service: its pre-chat forms, choice lists and terms. */
data class RemoteConfiguration(
    val forms: List<Form> = emptyList(),
    val choiceListConfiguration: ChoiceListConfiguration? = null,
    val termsAndConditions: TermsAndConditions? = null,
    val timestamp: Long = 0L,
) {
    /** A pre-chat form: the fields asked for and those filled in without being shown. */
    data class Form(
        val formFields: List<DorveNoField>? = null,
        val hiddenFormFields: List<DorveNoField>? = null,
    )
}
