package com.salesforce.android.smi.network.data.domain.conversationEntry

/** Where an entry stands on its way to the other side. */
enum class ConversationEntryStatus(val value: Int) {
    Sending(0), Sent(1), Delivered(2), Read(3), Error(4), PreconditionFailedError(5);

    companion object {
        /** The status stored under value (ConversationEntryStatusConverter). */
        fun fromValue(value: Int): ConversationEntryStatus = values().first { it.value == value }
    }
}
