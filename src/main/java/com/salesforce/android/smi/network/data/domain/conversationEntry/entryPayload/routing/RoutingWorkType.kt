package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing

/** What an agent did with the routed work. */
enum class RoutingWorkType { Assigned, Accepted, Declined, Closed }
