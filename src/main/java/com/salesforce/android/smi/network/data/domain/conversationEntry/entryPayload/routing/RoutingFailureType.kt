package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing

/** Why routing to an agent failed, None when it did not. */
enum class RoutingFailureType { None, Cancelled, RoutingError, SubmissionError, Unknown }
