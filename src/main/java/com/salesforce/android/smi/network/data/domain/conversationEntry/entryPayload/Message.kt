/*
 * Sealed hierarchy of message contents. Each of the five subclasses narrows content to one
 * MessageFormat subtype. Each also fixes messageType to the ConversationEntryMessageType constant
 * of the same name, so callers can branch on either the class or messageType. None is a data
 * class, so equality is by identity, and the base class adds one mutable flag that is outside
 * every constructor.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat

/** A message entry's content; the JSON key of its format names the kind. */
sealed class Message {
    abstract val id: String
    abstract val inReplyToMessageId: String?
    abstract val content: MessageFormat
    /**
     * Set independently of inReplyToMessageId. Nothing here checks that this message's id matches
     * that id, and either one may be null while the other is not.
     */
    abstract val inReplyToMessage: Message?
    abstract val channelAddressIdentifier: String?
    abstract val routingAttributes: Map<String, Any?>?
    abstract val messageType: ConversationEntryMessageType
    /**
     * Not a constructor parameter, so it is null on every new message until something assigns it
     * afterwards. It can be changed at any time on any subclass.
     */
    var isNewMessagingSession: Boolean? = null

    /**
     * content is narrowed to StaticContentFormat. The four subclasses below narrow it in the same
     * way to their own format types, so a wrong format cannot be passed to a constructor.
     */
    class StaticContentMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: StaticContentFormat,
        override val inReplyToMessage: Message? = null,
        override val channelAddressIdentifier: String? = null,
        override val routingAttributes: Map<String, Any?>? = null,
    ) : Message() {
        override val messageType = ConversationEntryMessageType.StaticContentMessage
    }

    class ChoicesMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: ChoicesFormat,
        override val inReplyToMessage: Message? = null,
        override val channelAddressIdentifier: String? = null,
        override val routingAttributes: Map<String, Any?>? = null,
    ) : Message() {
        override val messageType = ConversationEntryMessageType.ChoicesMessage
    }

    class ChoicesResponseMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: ChoicesResponseFormat,
        override val inReplyToMessage: Message? = null,
        override val channelAddressIdentifier: String? = null,
        override val routingAttributes: Map<String, Any?>? = null,
    ) : Message() {
        override val messageType = ConversationEntryMessageType.ChoicesResponseMessage
    }

    class FormMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: FormFormat,
        override val inReplyToMessage: Message? = null,
        override val channelAddressIdentifier: String? = null,
        override val routingAttributes: Map<String, Any?>? = null,
    ) : Message() {
        override val messageType = ConversationEntryMessageType.FormMessage
    }

    class FormResponseMessage(
        override val id: String,
        override val inReplyToMessageId: String? = null,
        override val content: FormResponseFormat,
        override val inReplyToMessage: Message? = null,
        override val channelAddressIdentifier: String? = null,
        override val routingAttributes: Map<String, Any?>? = null,
    ) : Message() {
        override val messageType = ConversationEntryMessageType.FormResponseMessage
    }

    /**
     * One constant per subclass, under the same names. A new Message subclass must override
     * messageType, so it needs a constant here too.
     */
    enum class ConversationEntryMessageType {
        StaticContentMessage,
        ChoicesMessage,
        ChoicesResponseMessage,
        FormMessage,
        FormResponseMessage,
    }
}
