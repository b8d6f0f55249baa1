package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

/** Why a message was sent; unknown reasons read as Unknown. */
enum class MessageReason { AutomatedResponse, Consent, Unknown }
