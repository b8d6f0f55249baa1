package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

/** The format of a message's content; formatType names it on the wire. */
interface MessageFormat {
    val formatType: FormatType

    sealed interface FormatType {
        val name: String

        /** Looks a format type up by its exact name. */
        interface EnumValueTypeHelper<T : FormatType> {
            fun enumValueOfOrNull(name: String): T?
        }
    }
}
