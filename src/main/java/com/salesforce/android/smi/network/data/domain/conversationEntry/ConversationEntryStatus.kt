package com.salesforce.android.smi.network.data.domain.conversationEntry

/** Where an entry stands on its way to the other side. */
enum class ConversationEntryStatus { Sending, Sent, Delivered, Read, Error, PreconditionFailedError }
