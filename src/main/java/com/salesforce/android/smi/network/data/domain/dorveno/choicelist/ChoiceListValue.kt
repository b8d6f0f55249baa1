/*
 * One entry of a choice list, read by a Moshi-generated adapter.
 */
package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChoiceListValue(
    val order: Int,
    val choiceListValueName: String,
    val choiceListValueId: String,
    val isDefaultValue: Boolean,
    val label: String
) {
    /**
     * String conversion yields only the label.
     */
    override fun toString() = label
}
