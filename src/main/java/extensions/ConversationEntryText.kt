package extensions

import androidx.compose.runtime.Composable
import browser.EntryDescription
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.MessageFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat

/** The entry's sender name; a blank one falls back to the sender's role, then its subject. */
fun ConversationEntry.displayName(): String =
    senderDisplayName?.takeIf { it.isNotBlank() } ?: sender.role ?: sender.subject

fun ConversationEntry.messageContent(): MessageFormat? = (payload as? EntryPayload.MessagePayload)?.content?.content

/** The visible text of a message entry (null for other payloads and for blank text). */
@Composable
fun ConversationEntry.text(): EntryDescription? =
    when (val content = messageContent()) {
        is StaticContentFormat.TextFormat -> content.text
        is StaticContentFormat.AttachmentsFormat -> content.text ?: content.attachments.singleOrNull()?.name
        is StaticContentFormat.RichLinkFormat -> content.linkItem.titleItem.title
        is ChoicesFormat.DisplayableOptionsFormat -> content.text
        is ChoicesFormat.QuickRepliesFormat -> content.text
        is ChoicesResponseFormat.ChoicesResponseSelectionsFormat -> content.selectedOptions.singleOrNull()?.optionValue
        is FormFormat.InputsFormat -> content.message.title
        else -> null
    }?.takeIf { it.isNotBlank() }?.let { EntryDescription.fromText(it) }

/** What a screen reader announces when the entry appears: its text. */
@Composable
fun ConversationEntry.accessibilityText(): EntryDescription? = text()
