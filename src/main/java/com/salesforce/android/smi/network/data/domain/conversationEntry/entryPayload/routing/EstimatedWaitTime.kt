package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing

/** How long the user should wait for an agent, when the service knows it. */
data class EstimatedWaitTime(val isValid: Boolean = false, val estimatedWaitTimeInSeconds: Int = 0)
