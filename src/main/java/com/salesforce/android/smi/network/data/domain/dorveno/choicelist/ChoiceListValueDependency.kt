package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

/** A rule that a choice-list value shows only under a value of another list; nothing reads its parts yet. */
class ChoiceListValueDependency
