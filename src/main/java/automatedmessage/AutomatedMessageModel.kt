package automatedmessage

import app.res.ChatFeedEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import com.salesforce.android.smi.ui.internal.common.domain.extensions.ParticipantRoleType
import com.salesforce.android.smi.ui.internal.common.domain.extensions.roleType

/**
 * The feed's internal view of a conversation entry: what kind of container draws it.
 */
sealed class AutomatedMessageModel(entry: ConversationEntry) : ChatFeedEntry.ConversationEntryModel(entry) {

    /** A drawn entry, which can be reported as read while [isActive]: inbound and not read yet. */
    sealed class ActiveModel(entry: ConversationEntry) : AutomatedMessageModel(entry) {
        open val isActive: Boolean get() = !sender.isLocal && status != ConversationEntryStatus.Read
    }

    /** A message of the end user, an agent or a chatbot, drawn in a bubble. */
    class ParticipantMessage(entry: ConversationEntry) : ActiveModel(entry) {
        /** False when the next entry in the feed comes from the same sender; set while paging. */
        var lastInGroup: Boolean = true
        /** The message sent in reply to this one, once there is one; set while paging. */
        var reply: Message? = null
        /** False once the entry no longer takes input, e.g. its options were answered. */
        var isEnabled: Boolean = true

        val isLocal: Boolean get() = sender.isLocal
        val message: Message? get() = (payload as? EntryPayload.MessagePayload)?.content
        val messageFormat: MessageFormat? get() = message?.content

        fun isOutbound(): Boolean = isLocal
        fun isLastInGroup(): Boolean = lastInGroup
    }

    /** A system, routing or participant-change entry, drawn without a bubble. */
    class AutomatedMessageState(entry: ConversationEntry) : ActiveModel(entry)

    /** Delivery/read receipts and typing events: not drawn in the feed. */
    class ReceiptOrTyping(entry: ConversationEntry) : AutomatedMessageModel(entry)
}

/** The model the feed draws for this entry: the entry itself when it is one already. */
internal fun ChatFeedEntry.ConversationEntryModel.asInternalModel(): AutomatedMessageModel =
    this as? AutomatedMessageModel ?: when (payload) {
        is EntryPayload.MessagePayload, is EntryPayload.UnknownEntryPayload ->
            if (sender.roleType() == ParticipantRoleType.System) AutomatedMessageModel.AutomatedMessageState(entry)
            else AutomatedMessageModel.ParticipantMessage(entry)
        is EntryPayload.ParticipantChangedPayload, is EntryPayload.RoutingResultPayload -> AutomatedMessageModel.AutomatedMessageState(entry)
        else -> AutomatedMessageModel.ReceiptOrTyping(entry)
    }
