package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

/** Whether a routing result is the first routing of the conversation or a transfer. */
enum class RoutingType { Initial, Transfer }
