package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField

/** A pre-chat field answered by picking one value of a list. */
interface ChoiceListField : DorveNoField {
    val choiceListId: String
    var choiceList: ChoiceList
}
