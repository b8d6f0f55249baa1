package com.salesforce.android.smi.network.data.domain.dorveno

/** The kind of a pre-chat field, which picks its keyboard and its check. */
enum class DorveNoFieldType { Text, Email, Number, Phone, ChoiceList, Checkbox }
