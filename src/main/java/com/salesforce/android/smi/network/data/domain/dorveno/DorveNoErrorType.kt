package com.salesforce.android.smi.network.data.domain.dorveno

/** What is wrong with a pre-chat field's input, if anything. */
enum class DorveNoErrorType { None, RequiredField, EmailFormat, NumberFormat, PhoneFormat, MaxLength, RequiresTermsAccepted }
