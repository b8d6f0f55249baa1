package com.salesforce.android.smi.network.internal.dto.response

/** The body of an error answer from the messaging service. */
data class ErrorBody(val code: Int? = null, val message: String? = null)
