/*
 * Keeps one conversation's entries in a state flow that merges the service's history with entries
 * sent from here. Each send first shows a Sending entry, then stores the service's copy or marks
 * the entry Error. The conversation is created by startConversation or, when that is deferred, by
 * openIfNew before the first entry. Either way it carries routing attributes taken from the
 * pre-chat form, and the created flag prevents a second creation. Entries are added or replaced
 * through keep, which also points attachments sent from here at their local files. Failed files
 * are remembered so that a retry can resend them under the same id.
 */
package com.salesforce.android.smi.core.internal

import androidx.paging.PagingData
import app.conversation.ConversationRepository
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.network.api.rest.QueryDirection
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversation.CoreConversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.value.Value
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.participant.Participant
import com.salesforce.android.smi.network.internal.api.rest.RestService
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import conversation.events.ConversationEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import java.io.File
import java.io.InputStream
import java.util.UUID

/**
 * One conversation over the messaging service: its entries as the service keeps them plus the ones
 * being sent (Sending, then the service's copy, or Error to be retried), kept up to date by the
 * event stream of [InternalCoreClient]. The pre-chat answers open the conversation before its first
 * entry when it is created on submit.
 */
internal class InternalConversationClient(
    private val conversationId: UUID,
    private val configuration: Configuration,
    private val restService: RestService,
    private val events: Flow<ConversationEvent>,
    @Suppress("unused") private val scope: CoroutineScope,
    private val localSender: () -> Participant,
) : ConversationRepository {

    /**
     * Source of conversationEntriesPaged. It changes only through keep, which replaces by entryId
     * and re-sorts by timestamp, and through a removal by id in sendFile.
     */
    private val entries = MutableStateFlow<List<ConversationEntry>>(emptyList())
    /**
     * File and mime type of each attachment whose send failed, by entry id. retryEntry removes the
     * pair and resends the file under that id.
     */
    private val failedFiles = HashMap<String, Pair<File, String>>()

    /**
     * Set by startConversation, or by sendEntry while the conversation is not yet created, and
     * passed to createConversation.
     */
    @Volatile private var routingAttributes: Map<String, Any?>? = null
    /**
     * Becomes true after a successful lookup, a loaded history page or a successful creation. It
     * stops startConversation and openIfNew from creating the conversation again.
     */
    @Volatile private var created = false

    /** Files sent from here, by the id of their message: the service's copy of that message keeps showing the local file. */
    private val sentFiles = HashMap<String, File>()

    /** Adds [entry] or replaces the one with its id; the list stays in time order. */
    fun keep(entry: ConversationEntry) = withSentFile(entry).let { kept ->
        entries.update { list -> (list.filterNot { it.entryId == kept.entryId } + kept).sortedBy { it.timestamp } }
    }

    /** [entry] with its attachments at the local copy when it is the service's copy of a file sent from here (FileAsset.file). */
    private fun withSentFile(entry: ConversationEntry): ConversationEntry {
        // Only message payloads with static attachment content are candidates. Any other entry is
        // returned as it came.
        val payload = entry.payload as? EntryPayload.MessagePayload ?: return entry
        val format = (payload.content as? Message.StaticContentMessage)?.content as? StaticContentFormat.AttachmentsFormat ?: return entry
        // The entry is rewritten only when its message id matches a file sent from here.
        val url = sentFiles[payload.content.id]?.toURI()?.toString() ?: return entry
        // Each attachment is rebuilt with the local file URI. Anything that is not a PdfAsset
        // becomes an ImageAsset.
        val local = format.attachments.map {
            if (it is FileAsset.PdfAsset) FileAsset.PdfAsset(it.id, it.parentEntryId, url, it.name, it.mimeType)
            else FileAsset.ImageAsset(it.id, it.parentEntryId, url, it.name, it.mimeType)
        }
        val message = Message.StaticContentMessage(payload.content.id, content = StaticContentFormat.AttachmentsFormat(format.text, local, format.attachmentType))
        // Only a CoreConversationEntry can be copied. Other entry types keep the service's URLs.
        return (entry as? CoreConversationEntry)?.copy(payload = EntryPayload.MessagePayload(payload.id, message, payload.sender, payload.messageReason)) ?: entry
    }

    /** Moves the entry [entryId] on to [status] (never back); returns it when it changed. */
    fun acknowledge(entryId: String, status: ConversationEntryStatus): ConversationEntry? =
        (entries.value.firstOrNull { it.entryId == entryId } as? CoreConversationEntry)
            ?.takeIf { it.status.value < status.value }
            ?.copy(status = status)
            ?.also { keep(it) }

    /**
     * Looks the conversation up once. If it is found, it is marked created. An error is passed on
     * only when the conversation was already known to exist; otherwise it reads as Empty.
     */
    override fun conversationFlow(): Flow<Result<Conversation>> = flow {
        emit(Result.Loading)
        when (val found = restService.getConversations(conversationId, 1, null)) {
            is Result.Success -> { created = true; emit(Result.Success(found.data.first())) }
            is Result.Error -> emit(if (created) found else Result.Empty)
            else -> emit(Result.Empty)
        }
    }

    /** The entries, newest first, after loading the service's history [pageSize] at a time. */
    override fun conversationEntriesPaged(pageSize: Int): Flow<Result<PagingData<ConversationEntry>>> = flow {
        emit(Result.Loading)
        // Cursor for the next, older page: the oldest timestamp seen so far, preferring
        // transcriptedTimestamp when present.
        var before: Long? = null
        while (true) {
            val page = restService.listConversationEntries(conversationId, pageSize, before, QueryDirection.Descending)
            // Any non-success ends paging without reporting it, and the entries loaded so far are
            // still emitted.
            if (page !is Result.Success) break
            created = true
            page.data.forEach { keep(it) }
            // For example, a page with timestamps 300, 200 and 100 makes the next request ask for
            // entries before 100.
            before = page.data.minOf { it.transcriptedTimestamp ?: it.timestamp }
            // A short page means the history is exhausted. With pageSize 20, a page of 7 entries
            // stops the loop.
            if (page.data.size < pageSize) break
        }
        // From here on, every change to entries re-emits the whole list as a new PagingData,
        // reversed so the newest comes first. Because entries is a StateFlow, this flow does not
        // complete.
        emitAll(entries.map { Result.Success(PagingData.from(it.asReversed())) })
    }

    override suspend fun startConversation(remoteConfiguration: RemoteConfiguration, createConversationOnSubmit: Boolean): Result<Conversation> {
        // The attributes are stored even when creation is deferred, so openIfNew can send them
        // with the first entry.
        routingAttributes = routingAttributesOf(remoteConfiguration)
        // No request is made here; the Conversation returned is built locally from the id and
        // developer name.
        if (createConversationOnSubmit || created) return Result.Success(CoreConversation(conversationId, configuration.developerName))
        return restService.createConversation(conversationId, routingAttributes).also { if (it is Result.Success) created = true }
    }

    override suspend fun sendMessage(message: String): Result<ConversationEntry> =
        send(Message.StaticContentMessage(UUID.randomUUID().toString(), content = StaticContentFormat.TextFormat(message)))

    /**
     * Goes through retryEntry, so an entry whose file failed is resent as that file.
     */
    override suspend fun resendEntry(conversationEntry: ConversationEntry): Result<ConversationEntry> = retryEntry(conversationEntry)

    override suspend fun sendPdf(pdf: File): Result<ConversationEntry> = sendFile(pdf, "application/pdf")

    /**
     * The mime type is found by matching the file extension, upper-cased, to an ImageMimeType
     * name, so photo.png is looked up as PNG. An unmatched extension falls back to image/jpeg.
     */
    override suspend fun sendImage(image: File): Result<ConversationEntry> = sendFile(
        image,
        FileAsset.ImageAsset.ImageMimeType.values().firstOrNull { it.name == image.extension.uppercase() }?.value ?: "image/jpeg",
    )

    override suspend fun openAttachmentStream(): Result<InputStream> = restService.transcript(conversationId)

    override suspend fun submitForm(form: Message.FormMessage): Result<ConversationEntry> {
        val content = form.content as? FormFormat.InputsFormat ?: return Result.Error(IllegalArgumentException("Form ${form.id} has no inputs"))
        // Only single-input sections are read, and inputs without an answer are dropped, so the
        // response can hold fewer values than the form has inputs.
        val values = content.sections.filterIsInstance<InputSection.SingleInputSection>().mapNotNull { it.input.answer() }
        return send(
            Message.FormResponseMessage(
                UUID.randomUUID().toString(),
                inReplyToMessageId = form.id,
                content = FormResponseFormat.InputsFormResponseFormat(content.formTitle, values),
            ),
        )
    }

    override suspend fun selectOption(reply: OptionItem): Result<ConversationEntry> {
        // The when has no else branch, so these three kinds must cover every OptionItem.
        val parentEntryId = when (reply) {
            is OptionItem.SelectionsOptionItem -> reply.parentEntryId
            is OptionItem.TypedOptionItem.TitleOptionItem -> reply.parentEntryId
            is OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem -> reply.parentEntryId
        }
        // Whatever kind was chosen, it goes out as a SelectionsOptionItem replying to its parent
        // entry.
        return send(
            Message.ChoicesResponseMessage(
                UUID.randomUUID().toString(),
                inReplyToMessageId = parentEntryId,
                content = ChoicesResponseFormat.ChoicesResponseSelectionsFormat(listOf(OptionItem.SelectionsOptionItem(reply.optionId, parentEntryId))),
            ),
        )
    }

    override suspend fun endConversation(): Result<Unit> = restService.closeConversation(conversationId)

    override suspend fun sendEntry(conversationEntry: ConversationEntry, remoteConfiguration: RemoteConfiguration): Result<ConversationEntry> {
        // Until creation, the routing attributes are refreshed from this configuration, so
        // openIfNew sends the latest pre-chat answers.
        if (!created) routingAttributes = routingAttributesOf(remoteConfiguration)
        return retryEntry(conversationEntry)
    }

    override suspend fun retryEntry(conversationEntry: ConversationEntry): Result<ConversationEntry> {
        // A failed file comes first: its stored file is resent under the same entry id, replacing
        // the Error entry. The pair is removed before resending, and a new failure stores it
        // again.
        failedFiles.remove(conversationEntry.entryId)?.let { (file, mimeType) -> return sendFile(file, mimeType, conversationEntry.entryId) }
        // Otherwise the entry's message is sent again with its own id.
        val message = (conversationEntry.payload as? EntryPayload.MessagePayload)?.content
            ?: return Result.Error(IllegalArgumentException("Entry ${conversationEntry.entryId} is no message"))
        return send(message)
    }

    /** Acknowledges [conversationEntry] as read, then keeps it as Read so it is not acknowledged again. */
    override suspend fun readEntry(conversationEntry: ConversationEntry): Result<Unit> =
        restService.acknowledgeRead(conversationId, conversationEntry.entryId)
            .also { if (it is Result.Success) acknowledge(conversationEntry.entryId, ConversationEntryStatus.Read) }

    override suspend fun sendTypingEvent(): Result<Unit> = restService.sendTyping(conversationId)

    /**
     * Passes on only the conversation-scoped events whose conversationId matches this
     * conversation.
     */
    override fun observeState(): Flow<ConversationEvent.ConversationScopedEvent> =
        events.filterIsInstance<ConversationEvent.ConversationScopedEvent>().filter { it.conversationId == conversationId }

    /** Shows [message] as Sending, sends it (opening the conversation first when it is new) and keeps the outcome. */
    private suspend fun send(message: Message): Result<ConversationEntry> {
        val pending = pendingEntry(message)
        // The Sending entry is shown before any network call.
        keep(pending)
        // If creating the conversation fails, the message is not sent. The pending entry turns to
        // Error, and the creation error is returned.
        openIfNew()?.let { return it.also { keep(pending.copy(status = ConversationEntryStatus.Error)) } }
        return restService.sendMessage(conversationId, message).also { result ->
            if (result is Result.Success) {
                // The event stream may have acknowledged the entry before the answer came: that state stays.
                val acked = entries.value.firstOrNull { it.entryId == result.data.entryId }?.status
                keep(result.data)
                // Only Delivered or Read is carried over. Because acknowledge only moves a status
                // forward, a lower status in the service's copy is raised and never lowered.
                acked?.takeIf { it == ConversationEntryStatus.Delivered || it == ConversationEntryStatus.Read }?.let { acknowledge(result.data.entryId, it) }
            } else {
                // The Error copy keeps the message, so retryEntry can send it again under the same
                // id.
                keep(pending.copy(status = ConversationEntryStatus.Error))
            }
        }
    }

    private suspend fun sendFile(file: File, mimeType: String, messageId: String = UUID.randomUUID().toString()): Result<ConversationEntry> {
        // Only application/pdf makes a PdfAsset; any other mime type is sent as an image.
        val asset = if (mimeType == "application/pdf") {
            // The message id serves as both the asset id and its parent entry id.
            FileAsset.PdfAsset(messageId, messageId, file.toURI().toString(), file.name, mimeType)
        } else {
            FileAsset.ImageAsset(messageId, messageId, file.toURI().toString(), file.name, mimeType)
        }
        val pending = pendingEntry(Message.StaticContentMessage(messageId, content = StaticContentFormat.AttachmentsFormat(attachments = listOf(asset))))
        // Recorded before sending, so every later copy of this message that goes through keep
        // shows the local file.
        sentFiles[messageId] = file
        keep(pending)
        // A failed creation also records the file as failed, so retryEntry resends it.
        openIfNew()?.let { return it.also { failed(pending, file, mimeType) } }
        return restService.sendFile(conversationId, messageId, file, mimeType).also { result ->
            if (result is Result.Success) {
                // As in send: a state the event stream delivered before the answer stays.
                val acked = entries.value.firstOrNull { it.entryId == result.data.entryId }?.status
                // The pending entry is removed by its local id before the service's entry is kept,
                // because keep replaces only an entry with the same id.
                entries.update { list -> list.filterNot { it.entryId == messageId } }
                keep(result.data)
                acked?.takeIf { it == ConversationEntryStatus.Delivered || it == ConversationEntryStatus.Read }?.let { acknowledge(result.data.entryId, it) }
            } else {
                // The file and mime type are stored, and the pending entry turns to Error.
                failed(pending, file, mimeType)
            }
        }
    }

    /** Creates the conversation with the pre-chat answers before its first entry; the error when that fails. */
    private suspend fun openIfNew(): Result.Error? {
        if (created) return null
        // Any result other than Error counts as created, including Loading or Empty.
        return when (val opened = restService.createConversation(conversationId, routingAttributes)) {
            is Result.Error -> opened
            else -> { created = true; null }
        }
    }

    private fun failed(pending: CoreConversationEntry, file: File, mimeType: String) {
        // A later failure of the same id overwrites the earlier pair.
        failedFiles[pending.entryId] = file to mimeType
        keep(pending.copy(status = ConversationEntryStatus.Error))
    }

    /**
     * The entry id equals the message id, the sender is the local participant and the timestamp is
     * the current time.
     */
    private fun pendingEntry(message: Message) = CoreConversationEntry(
        entryId = message.id,
        conversationId = conversationId,
        sender = localSender(),
        payload = EntryPayload.MessagePayload(message.id, message),
        timestamp = System.currentTimeMillis(),
        status = ConversationEntryStatus.Sending,
    )

    /** The pre-chat answers (visible and hidden fields) as the conversation's routing attributes. */
    private fun routingAttributesOf(remoteConfiguration: RemoteConfiguration): Map<String, Any?> =
        remoteConfiguration.forms.firstOrNull()
            ?.let { it.formFields.orEmpty() + it.hiddenFormFields.orEmpty() }
            .orEmpty()
            .associate { it.name to it.userInput }

    /** The user's answer to this input, or null when it has none. */
    private fun Input.answer(): InputValue? = when (this) {
        is Input.TextInput -> value?.let { InputValue.SingleInputValue(id, label, Value.TextValue(it)) }
        is Input.DatePickerInput -> value?.let { InputValue.SingleInputValue(id, label, Value.DateValue(it)) }
        is Input.OptionPickerInput -> value?.let { InputValue.SelectedOptionsInputValue(id, label, listOf(OptionItem.SelectionsOptionItem(it.optionId, it.parentEntryId))) }
        is Input.SelectInput -> value.takeIf { it.isNotEmpty() }
            ?.let { chosen -> InputValue.SelectedOptionsInputValue(id, label, chosen.map { OptionItem.SelectionsOptionItem(it.optionId, it.parentEntryId) }) }
    }
}
