/*
 * Turns messaging SDK conversation entries into what the chat feed shows: a feed model picked by
 * payload kind and sender role, a sender name, and an EntryDescription text. The text property
 * picks a helper by payload kind: messageText, participantChangedText or routingResultText. Each
 * helper casts the payload again and returns null when it does not match. messageText relies on
 * rawText for most message formats and on string resources for form responses. routingResultText
 * builds wait-time text through estimatedWaitTime. The @Composable getters resolve string
 * resources, so they can only be read during composition.
 */
package browser

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.res.ChatFeedEntry
import app.res.ResourceIds
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.RoutingType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.ParticipantChangedOperation
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.participant.Participant
import com.salesforce.android.smi.ui.internal.common.domain.extensions.ParticipantRoleType
import com.salesforce.android.smi.ui.internal.common.domain.extensions.roleType
import automatedmessage.AutomatedMessageModel
import util.TimeFormatter

/**
 * Returns null unless the wait-time flag is set and a value is present. For example, 60 seconds
 * still gives the fixed text, while 61 passes through TimeFormatter.formatWaitTime into the
 * minutes resource.
 */
@Composable
fun estimatedWaitTime(isEwtAvailable: Boolean, estimatedWaitTimeInSeconds: Int?): String? =
   if (isEwtAvailable && estimatedWaitTimeInSeconds != null)
   {
      // Wait times of up to one minute use a fixed text
      if (estimatedWaitTimeInSeconds <= 60) stringResource(ResourceIds.estimatedWaitTimeUnderMinute)
      else stringResource(
         ResourceIds.estimatedWaitTimeMinutes,
         TimeFormatter.formatWaitTime(estimatedWaitTimeInSeconds).toString()
      )
   }
   else null

/**
 * Both when expressions list every case without an else branch, so a new payload kind or role
 * stops this from compiling until it is placed. Participant changes and routing results share the
 * automated-state model with system-sent messages.
 */
fun ConversationEntry.asChatFeedEntry(): ChatFeedEntry =
   when (payload)
   {
      is EntryPayload.MessagePayload,
      is EntryPayload.UnknownEntryPayload ->
         when (sender.roleType())
         {
            // Agent, chatbot and end-user senders of message or unknown payloads all render as
            // participant messages.
            ParticipantRoleType.Agent,
            ParticipantRoleType.Chatbot,
            ParticipantRoleType.EndUser -> AutomatedMessageModel.ParticipantMessage(this)
            ParticipantRoleType.System -> AutomatedMessageModel.AutomatedMessageState(this)
         }
      is EntryPayload.ParticipantChangedPayload -> AutomatedMessageModel.AutomatedMessageState(this)
      is EntryPayload.RoutingResultPayload -> AutomatedMessageModel.AutomatedMessageState(this)
      is EntryPayload.AcknowledgeDeliveryPayload,
      is EntryPayload.AcknowledgeReadPayload,
      is EntryPayload.RoutingWorkResultPayload,
      is EntryPayload.TypingIndicatorPayload,
      is EntryPayload.TypingStartedIndicatorPayload,
      is EntryPayload.TypingStoppedIndicatorPayload -> AutomatedMessageModel.ReceiptOrTyping(this)
   }

/**
 * A null or blank entry-level name falls back to the sender's role and then to its subject, so "
 * " yields the role when one is set.
 */
fun ConversationEntry.displayName(): String =
   senderDisplayName?.takeIf { it.isNotBlank() } ?: sender.role ?: sender.subject

fun ConversationEntry.message(): Message?
{
   // The safe cast yields null for every non-message payload rather than throwing.
   return (payload as? EntryPayload.MessagePayload)?.content
}

/**
 * Null for non-message entries and for messages without content.
 */
fun ConversationEntry.messageContent(): MessageFormat? = message()?.content

/**
 * Formats with visible content delegate to rawText, which returns null for form responses, so
 * those get fixed resource strings instead. A null result skips the EntryDescription wrapping.
 */
val ConversationEntry.messageText: EntryDescription?
   @Composable
   get() =
      when (val content = (payload as? EntryPayload.MessagePayload)?.content?.content)
      {
         is StaticContentFormat.AttachmentsFormat,
         is StaticContentFormat.TextFormat,
         is ChoicesFormat.DisplayableOptionsFormat,
         is ChoicesFormat.QuickRepliesFormat,
         is ChoicesResponseFormat.ChoicesResponseSelectionsFormat,
         is FormFormat.InputsFormat,
         is StaticContentFormat.WebViewFormat,
         is StaticContentFormat.RichLinkFormat,
         is ChoicesFormat.CarouselFormat -> rawText
         is FormResponseFormat.InputsFormResponseFormat -> stringResource(
            when (status)
            {
               // Only the Error status selects the error text; any other status reads as
               // submitted.
               ConversationEntryStatus.Error -> ResourceIds.form_response_error_message
               else -> ResourceIds.form_response_submitted_message
            }
         )
         is FormResponseFormat.ResultFormResponseFormat -> stringResource(
            when (content.result)
            {
               is FormResult.FormErrorResult -> ResourceIds.form_response_error_message
               is FormResult.FormRecordsResult -> ResourceIds.formResponseReceived
            }
         )
         // Entries without a message payload, or with a format of no known kind, have no message text.
         else -> null
      }?.let { text -> EntryDescription.fromText(text) }

/**
 * singleOrNull gives null text when the change list is empty or holds more than one entry.
 */
val ConversationEntry.participantChangedText: EntryDescription?
   @Composable
   get() =
      (payload as? EntryPayload.ParticipantChangedPayload)?.entries?.singleOrNull()?.let { participantChangedEntry ->
         when (participantChangedEntry.operation)
         {
            // Any operation other than Add is worded as a removal.
            ParticipantChangedOperation.Add -> stringResource(
               ResourceIds.participantAdded,
               participantChangedEntry.displayName
            )
            else -> stringResource(
               ResourceIds.participantRemoved,
               participantChangedEntry.displayName
            )
         }
      }?.let { text -> EntryDescription.fromText(text) }

/**
 * Takes one title-like field per format. Carousels and choice selections yield text only with
 * exactly one item, and blank strings become null. For example, an attachments message with null
 * text and two attachments gives null.
 */
val ConversationEntry.rawText: String?
   get() =
      when (val content = (payload as? EntryPayload.MessagePayload)?.content?.content)
      {
         is StaticContentFormat.AttachmentsFormat -> content.text ?: content.attachments.singleOrNull()?.name
         is StaticContentFormat.TextFormat -> content.text
         is ChoicesFormat.CarouselFormat -> content.items.singleOrNull()?.titleItem?.title
         is ChoicesFormat.DisplayableOptionsFormat -> content.text
         is ChoicesFormat.QuickRepliesFormat -> content.text
         is ChoicesResponseFormat.ChoicesResponseSelectionsFormat -> content.selectedOptions.singleOrNull()?.optionValue
         is FormFormat.InputsFormat -> content.message.title
         is StaticContentFormat.WebViewFormat -> content.title.title
         is StaticContentFormat.RichLinkFormat -> content.linkItem.titleItem.title
         is FormResponseFormat.InputsFormResponseFormat,
         is FormResponseFormat.ResultFormResponseFormat,
         null -> null
         else -> null
      }?.takeIf { text -> text.isNotBlank() }

/**
 * Builds the routing notice, returning a description only for routing-result payloads.
 */
val ConversationEntry.routingResultText: EntryDescription?
   @Composable
   get()
   {
      // The early return means later branches can assume a routing result.
      val routingResult = payload as? EntryPayload.RoutingResultPayload ?: return null
      // None and Unknown failure types count as successful routing; the other three show a failure
      // message.
      return when (routingResult.failureType)
      {
         RoutingFailureType.None,
         RoutingFailureType.Unknown ->
            when (routingResult.routingType)
            {
               // An initial route has a description only when a wait time can be shown; otherwise
               // the whole result is null.
               RoutingType.Initial -> estimatedWaitTime(
                  routingResult.estimatedWaitTime.isValid,
                  routingResult.estimatedWaitTime.estimatedWaitTimeInSeconds
               )?.let { formattedWaitTime ->
                  EntryDescription(stringResource(ResourceIds.routingInitial), formattedWaitTime)
               }
               // A transfer always produces a description stamped with the entry time, and its
               // wait-time part may be null.
               RoutingType.Transfer -> EntryDescription(
                  stringResource(ResourceIds.routingTransferred, TimeFormatter.formatTimestamp(timestamp)),
                  estimatedWaitTime(
                     routingResult.estimatedWaitTime.isValid,
                     routingResult.estimatedWaitTime.estimatedWaitTimeInSeconds
                  )
               )
            }
         // A non-empty failure reason, even whitespace, is shown as given; an empty one falls back
         // to the generic routing-failed text.
         RoutingFailureType.SubmissionError,
         RoutingFailureType.RoutingError,
         RoutingFailureType.Cancelled ->
            routingResult.failureReason
               .takeIf(String::isNotEmpty)
               ?.let { failureReason -> EntryDescription.fromText(failureReason) }
               ?: EntryDescription.fromText(stringResource(ResourceIds.routingFailed))
      }
   }

/**
 * Rebuilds the sender with every field passed through unchanged except the display name, which
 * prefers the entry's own name.
 */
fun ConversationEntry.senderWithDisplayName(): Participant =
   CoreParticipant(
      sender.subject,
      sender.isLocal,
      sender.app,
      sender.role,
      sender.context,
      senderDisplayName ?: sender.displayName,
      sender.clientMenu
   )

/**
 * Receipts and typing indicators have no text. Unknown payloads get a fixed placeholder instead of
 * null.
 */
val ConversationEntry.text: EntryDescription?
   @Composable
   get() =
      when (payload)
      {
         is EntryPayload.MessagePayload -> messageText
         is EntryPayload.ParticipantChangedPayload -> participantChangedText
         is EntryPayload.RoutingResultPayload -> routingResultText
         is EntryPayload.UnknownEntryPayload -> EntryDescription.fromText(stringResource(id = ResourceIds.unknown_content))
         is EntryPayload.AcknowledgeDeliveryPayload,
         is EntryPayload.AcknowledgeReadPayload,
         is EntryPayload.RoutingWorkResultPayload,
         is EntryPayload.TypingIndicatorPayload,
         is EntryPayload.TypingStartedIndicatorPayload,
         is EntryPayload.TypingStoppedIndicatorPayload -> null
      }

/** What a screen reader announces when the entry appears: its text. */
@Composable
fun ConversationEntry.accessibilityText(): EntryDescription? = text

// The cast selects the ConversationEntry extension instead of this property
val ChatFeedEntry.ConversationEntryModel.text: EntryDescription?
   @Composable
   get() = (this as ConversationEntry).text
