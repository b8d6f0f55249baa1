/*
 * Bundles choice lists and their value dependencies; neither field has a default, so the JSON must
 * supply both.
 */
package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChoiceListConfiguration(
    val choiceList: List<ChoiceList>,
    val choiceListValueDependencies: List<ChoiceListValueDependency>
)
