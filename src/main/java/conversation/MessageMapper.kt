/*
 * Converts a network message entry payload into one DatabaseMessage row for local storage. The
 * row's message type and format type are picked from the runtime class of the payload's content.
 * The entry id, the content's text where one is kept, the reply-to message id and the message
 * reason are then copied across. The object holds no state, so each call is independent of any
 * other.
 */
package conversation

import com.salesforce.android.smi.core.internal.data.local.dto.entryPayload.message.DatabaseMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message.ConversationEntryMessageType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat.ChoicesFormatType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat.ChoicesResponseFormatType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat.FormFormatType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat.FormResponseFormatType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat.StaticContentFormatType

object MessageMapper {
    /**
     * Only the text column is filled in different ways. DisplayableOptions, QuickReplies,
     * Attachments and Text copy content.text. RichLink and WebView store an empty string.
     * Carousel, ChoicesResponseSelections and the form and form-response formats store null. The
     * when is an expression with no else, so it must stay exhaustive: a new content subtype stops
     * compilation until it gets a branch here. Values are passed by position, so their order must
     * match the DatabaseMessage constructor.
     */
    fun toDatabaseMessage(entryId: String, input: EntryPayload.MessagePayload): DatabaseMessage =
        when (val content = input.abstractMessage.content) {
            is ChoicesFormat.DisplayableOptionsFormat -> {
                // Displayable options are stored under the Buttons format type, whose name does
                // not match the class name. Only the text goes into the row; the option list is
                // not among the constructor arguments.
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.ChoicesMessage,
                    ChoicesFormatType.Buttons,

                    content.text,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )
            }

            is ChoicesFormat.QuickRepliesFormat ->
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.ChoicesMessage,
                    ChoicesFormatType.QuickReplies,

                    content.text,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )

            is ChoicesFormat.CarouselFormat ->
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.ChoicesMessage,
                    ChoicesFormatType.Carousel,

                    null,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )

            is ChoicesResponseFormat.ChoicesResponseSelectionsFormat ->
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.ChoicesResponseMessage,
                    ChoicesResponseFormatType.Selections,

                    null,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )

            is StaticContentFormat.AttachmentsFormat -> {
                // Attachments keep content.text, but the attachment items are not among the
                // constructor arguments.
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.StaticContentMessage,
                    StaticContentFormatType.Attachments,

                    content.text,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )
            }

            is StaticContentFormat.RichLinkFormat -> {
                // RichLink stores an empty string rather than null, so readers of the text column
                // get a non-null value for this format.
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.StaticContentMessage,
                    StaticContentFormatType.RichLink,

                    "",
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )
            }

            is StaticContentFormat.TextFormat -> {
                // For plain text, content.text is the only content value the row keeps.
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.StaticContentMessage,
                    StaticContentFormatType.Text,

                    content.text,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )
            }

            is StaticContentFormat.WebViewFormat -> {
                // WebView, like RichLink, stores an empty string rather than null as its text.
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.StaticContentMessage,
                    StaticContentFormatType.WebView,

                    "",
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )
            }


            is FormFormat.InputsFormat ->
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.FormMessage,
                    FormFormatType.Inputs,

                    null,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )

            is FormResponseFormat.InputsFormResponseFormat ->
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.FormResponseMessage,
                    FormResponseFormatType.Inputs,

                    null,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )

            is FormResponseFormat.ResultFormResponseFormat -> {
                // Both form-response formats share the FormResponseMessage type and store no text.
                // In the row, only the format type, Inputs or Result, tells them apart.
                DatabaseMessage(
                    entryId,
                    ConversationEntryMessageType.FormResponseMessage,
                    FormResponseFormatType.Result,

                    null,
                    input.abstractMessage.inReplyToMessageId,

                    input.messageReason
                )
            }
        }
}
