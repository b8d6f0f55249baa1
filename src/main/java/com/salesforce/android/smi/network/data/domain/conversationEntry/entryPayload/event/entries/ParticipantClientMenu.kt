package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem

/** The menu a participant offers the user, in its order. */
data class ParticipantClientMenu(val optionItems: List<OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem>)
