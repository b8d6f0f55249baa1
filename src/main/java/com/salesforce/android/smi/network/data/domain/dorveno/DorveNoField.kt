package com.salesforce.android.smi.network.data.domain.dorveno

/** A pre-chat field the deployment asks for. */
interface DorveNoField : FormField {
    val name: String
    val order: Int
    val labels: DorveNoLabels
    val type: DorveNoFieldType
    val required: Boolean
    val maxLength: Int
}
