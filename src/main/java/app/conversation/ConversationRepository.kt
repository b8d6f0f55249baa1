package app.conversation

import androidx.paging.PagingData
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import conversation.events.ConversationEvent
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.io.InputStream

/**
 * Handles actions on a single Conversation. Obtained from [ConversationClient] by invoking
 * [ConversationClient.conversation] with a `conversationId`.
 */
interface ConversationRepository {

    /**
     * Receive the [Conversation] data via a Flow
     */
    fun conversationFlow(): Flow<Result<Conversation>>

    /**
     * [conversationEntriesPaged] returns the Conversation Entries in pages of [pageSize]
     */
    fun conversationEntriesPaged(pageSize: Int = 10): Flow<Result<PagingData<ConversationEntry>>>

    /**
     * [startConversation] starts the Conversation using the supplied [remoteConfiguration].
     */
    suspend fun startConversation(remoteConfiguration: RemoteConfiguration, createConversationOnSubmit: Boolean): Result<Conversation>

    /**
     * [sendMessage] sends the supplied text [message] in the Conversation.
     */
    suspend fun sendMessage(message: String): Result<ConversationEntry>

    /**
     * [resendEntry] sends the provided [conversationEntry] again in the Conversation.
     */
    suspend fun resendEntry(conversationEntry: ConversationEntry): Result<ConversationEntry>

    /**
     * [sendPdf] sends a supplied local [pdf] file
     */
    suspend fun sendPdf(pdf: File): Result<ConversationEntry>

    /**
     * [sendImage] sends a supplied local [image] file
     */
    suspend fun sendImage(image: File): Result<ConversationEntry>

    /**
     * [openAttachmentStream] returns an [InputStream] for an attachment
     */
    suspend fun openAttachmentStream(): Result<InputStream>

    /**
     * [submitForm] sends the supplied [form]
     */
    suspend fun submitForm(form: Message.FormMessage): Result<ConversationEntry>

    /**
     * [selectOption] sends the supplied [reply]
     */
    suspend fun selectOption(reply: OptionItem): Result<ConversationEntry>

    /**
     * [endConversation] ends the Conversation
     */
    suspend fun endConversation(): Result<Unit>

    /**
     * [sendEntry] sends a ConversationEntry in the Conversation using the supplied [remoteConfiguration].
     */
    suspend fun sendEntry(conversationEntry: ConversationEntry, remoteConfiguration: RemoteConfiguration): Result<ConversationEntry>

    /**
     * [retryEntry] sends the provided [conversationEntry] again after a failed attempt.
     */
    suspend fun retryEntry(conversationEntry: ConversationEntry): Result<ConversationEntry>

    /**
     * [readEntry] tells the other side that the end user has read [conversationEntry].
     */
    suspend fun readEntry(conversationEntry: ConversationEntry): Result<Unit>

    /**
     * [sendTypingEvent] tells the other side that the end user is typing.
     */
    suspend fun sendTypingEvent(): Result<Unit>

    /**
     * [observeState] allows the user to listen for events of the current conversation
     */
    fun observeState(): Flow<ConversationEvent.ConversationScopedEvent>
}
