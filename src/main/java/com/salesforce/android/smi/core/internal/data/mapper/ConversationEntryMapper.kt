/*
 * Converts conversation entries between the local database form and the domain form in both
 * directions. On the read path, toConversationEntry hands a database entry and its related rows to
 * toCoreConversationEntry, which copies the plain fields and maps the sender. It then builds the
 * payload by entry type through toEntryPayload, toMessage and mapToEntries, derives the status
 * from the read high watermarks in resolveStatus, and rebuilds any stored error. Missing related
 * rows lead to an unknown payload or empty defaults rather than an exception. On the write path,
 * toDatabaseConversationEntry flattens a domain entry back and keeps the error only when the
 * status is Error.
 */
package com.salesforce.android.smi.core.internal.data.mapper

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversationEntry
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toAttachmentType
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toCarouselFormat
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toFileAsset
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toFormErrors
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toFormFormat
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toInputValues
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toRecordResults
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toRichLinkFormat
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toSortedSelectionsOptionItemList
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toSortedTitleOptionItemList
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.NetworkError
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantChangedEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.AttachmentType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormResponseFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime
import data.local.conversation.ConversationEntryWithRelated
import conversationentry.DatabaseNetworkError
import message.MessageData
import participantchange.EntriesWithRelated
import util.mapList
import webview.toWebViewFormat
import java.util.Date

/**
 * Public read entry point. A null watermark means entries in that direction are never promoted to
 * Read by this mapping.
 */
fun toConversationEntry(input: ConversationEntryWithRelated, outboundHighWatermark: Long?, inboundHighWatermark: Long?):
    ConversationEntry {
    return toCoreConversationEntry(input, outboundHighWatermark, inboundHighWatermark)
}

/**
 * The branches are tried in order, so a Read result wins over the timeout Error. isLocal picks
 * which watermark applies. For example, a local entry transcripted at 1000 is Read with an
 * outbound watermark of 1200, but keeps its stored status with a watermark of 900. Only the
 * returned value changes; the stored entry is not modified here.
 */
private fun resolveStatus(
    input: DatabaseConversationEntry,
    outboundHighWatermark: Long?,
    inboundHighWatermark: Long?,
    isLocal: Boolean
): ConversationEntryStatus {
    val entryTimestamp = input.transcriptedTimestamp
    // Entries at or below the matching high watermark are read; local entries still sending
    // without a transcript timestamp after five seconds are treated as failed.
    return when {
        isLocal && entryTimestamp != null && outboundHighWatermark != null && entryTimestamp <= outboundHighWatermark -> {
            ConversationEntryStatus.Read
        }

        !isLocal && entryTimestamp != null && inboundHighWatermark != null && entryTimestamp <= inboundHighWatermark -> {
            ConversationEntryStatus.Read
        }

        // Worked case: a local entry stored as Sending at timestamp T, with no transcript time,
        // becomes Error when read at T+6000 because 6000 > 5000. At exactly T+5000 it stays
        // Sending, since the comparison is strict.
        isLocal && entryTimestamp == null && input.status == ConversationEntryStatus.Sending
            && Date().time - input.timestamp > fiveSeconds -> ConversationEntryStatus.Error

        else -> input.status
    }
}

/**
 * Builds the domain entry field by field. Whether the sender is local comes from the sender row,
 * and that flag decides which watermark resolveStatus uses.
 */
fun toCoreConversationEntry(
    input: ConversationEntryWithRelated,
    outboundHighWatermark: Long?,
    inboundHighWatermark: Long?
) =
    CoreConversationEntry(
        senderDisplayName = input.conversationEntry.senderDisplayName,
        conversationId = input.conversationEntry.conversationId,
        sender = toCoreParticipant(input.sender),
        content = input.toEntryPayload(),
        entryType = input.conversationEntry.entryType,
        identifier = input.conversationEntry.identifier,
        transcriptedTimestamp = input.conversationEntry.transcriptedTimestamp,
        timestamp = input.conversationEntry.timestamp,
        status = resolveStatus(input.conversationEntry, outboundHighWatermark, inboundHighWatermark, input.sender.isLocal),
        error = input.conversationEntry.toNetworkError()
    )

/**
 * Returns null when no error was stored; otherwise the stored message and code are passed to
 * NetworkError.fromCode.
 */
private fun DatabaseConversationEntry.toNetworkError(): NetworkError? {
    val errorDetail = this.error
    return if (errorDetail != null)
        NetworkError.fromCode(errorDetail.errorMessage, errorDetail.errorCode)
    else null
}
/**
 * Chooses the related row that matches entryType. If that row is null, or the type is not one
 * handled here, the elvis at the end substitutes UnknownEntryPayload with the same entryId, so the
 * result is never null.
 */
private fun ConversationEntryWithRelated.toEntryPayload(): EntryPayload {
    return when (conversationEntry.entryType) {
        ConversationEntryType.Message ->
            abstractMessage?.let {
                EntryPayload.MessagePayload(
                    entryId = conversationEntry.entryId,
                    content = it.toMessage(replyTo, conversationEntry.identifier),
                    sender = it.entry.sender
                )
            }
        // A missing estimated wait time is replaced by a default-constructed EstimatedWaitTime
        // rather than left null.
        ConversationEntryType.RoutingResult ->
            routingResult?.let {
                EntryPayload.RoutingResultPayload(
                    id = it.id,
                    recordId = it.recordId,
                    failureType = it.failureType,
                    routingType = it.routingType,
                    failureReason = it.failureReason,
                    estimatedWaitTime = it.estimatedWaitTime ?: EstimatedWaitTime()
                )
            }
        ConversationEntryType.RoutingWorkResult ->
            routingWorkResult?.let {
                EntryPayload.RoutingWorkResultPayload(
                    id = it.id,
                    workType = it.workType
                )
            }
        // Participant changes take their data from the entries list, and the outer entry's entryId
        // is reused for the whole payload.
        ConversationEntryType.ParticipantChanged ->
            entries?.let {
                mapToEntries(conversationEntry.entryId, it)
            }
        ConversationEntryType.UnknownEntry ->
            EntryPayload.UnknownEntryPayload(
                entryId = conversationEntry.entryId
            )
        else -> null
    } ?: EntryPayload.UnknownEntryPayload(conversationEntry.entryId)
}

/**
 * Dispatches on the stored format type family, builds the matching format, and wraps it in the
 * Message subtype with the parent identifier and entry.id. A reply is mapped recursively with its
 * own inReplyToEntryId as parent. Because that nested call leaves reply at its null default,
 * quoted replies go only one level deep.
 */
private fun MessageData.toMessage(reply: MessageData? = null, parentEntryIdentifier: String): Message {
    return when (val type = entry.formatType) {
        is StaticContentFormat.StaticContentFormatType -> {
            val format = when (type) {
                StaticContentFormat.StaticContentFormatType.Text ->
                    StaticContentFormat.TextFormat(entry.text ?: "")
                // At most one attachment is produced, taken from the single related attachment
                // row. Its type comes from the mime type and is Unknown when there is no
                // attachment or no mime type.
                StaticContentFormat.StaticContentFormatType.Attachments ->
                    StaticContentFormat.AttachmentsFormat(
                        entry.text,
                        attachment?.let { listOf(toFileAsset(it)) } ?: emptyList(),
                        attachment?.mimeType?.let { toAttachmentType(it) } ?: AttachmentType.Unknown
                    )
                // When the related rich link row is missing, the message degrades to a plain text
                // format holding entry.text.
                StaticContentFormat.StaticContentFormatType.RichLink ->
                    richLink?.let { toRichLinkFormat(it, entry.text ?: "") }
                        ?: StaticContentFormat.TextFormat(entry.text ?: "")
                // The same text fallback applies when the web view row is missing.
                StaticContentFormat.StaticContentFormatType.WebView ->
                    webView?.let { toWebViewFormat(it) }
                        ?: StaticContentFormat.TextFormat(entry.text ?: "")
            }
            Message.StaticContentMessage(
                parentEntryIdentifier,
                entry.id,
                format,
                reply?.let { it.toMessage(parentEntryIdentifier = it.entry.inReplyToEntryId) }
            )
        }
        is ChoicesFormat.ChoicesFormatType -> {
            // Quick replies and buttons build the same sorted title option list, keyed by the
            // parent entry identifier, and differ only in the format class that wraps it.
            val format = when (type) {
                ChoicesFormat.ChoicesFormatType.QuickReplies ->
                    ChoicesFormat.QuickRepliesFormat(
                        options?.let { toSortedTitleOptionItemList(parentEntryIdentifier, it) } ?: emptyList(),
                        entry.text ?: ""
                    )
                ChoicesFormat.ChoicesFormatType.Buttons ->
                    ChoicesFormat.DisplayableOptionsFormat(
                        options?.let { toSortedTitleOptionItemList(parentEntryIdentifier, it) } ?: emptyList(),
                        entry.text ?: ""
                    )
                ChoicesFormat.ChoicesFormatType.Carousel ->
                    toCarouselFormat(parentEntryIdentifier, carouselItems)
            }
            Message.ChoicesMessage(
                parentEntryIdentifier,
                entry.id,
                format,
                reply?.let { it.toMessage(parentEntryIdentifier = it.entry.inReplyToEntryId) }
            )
        }
        is ChoicesResponseFormat.ChoicesResponseFormatType -> when (type) {
            ChoicesResponseFormat.ChoicesResponseFormatType.Selections -> {
                val messageId = entry.id
                // Selections are keyed by the message id, so an entry without an id yields an
                // empty selection list instead of calling the sorter.
                val format = if (messageId != null) {
                    ChoicesResponseFormat.ChoicesResponseSelectionsFormat(
                        selections?.let { toSortedSelectionsOptionItemList(messageId, it) } ?: emptyList()
                    )
                } else {
                    ChoicesResponseFormat.ChoicesResponseSelectionsFormat(emptyList())
                }
                Message.ChoicesResponseMessage(
                    parentEntryIdentifier,
                    entry.id,
                    format,
                    reply?.let { it.toMessage(parentEntryIdentifier = it.entry.inReplyToEntryId) }
                )
            }
        }
        is FormFormat.FormFormatType -> when (type) {
            // If the form row is missing or toFormFormat returns null, a FormMessage is still
            // produced with empty titles and empty lists. A form entry therefore always maps to a
            // FormMessage.
            FormFormat.FormFormatType.Inputs ->
                form?.let { toFormFormat(it) }?.let { format ->
                    Message.FormMessage(
                        parentEntryIdentifier,
                        entry.id,
                        format,
                        reply?.let { it.toMessage(parentEntryIdentifier = it.entry.inReplyToEntryId) }
                    )
                } ?: Message.FormMessage(
                    parentEntryIdentifier,
                    entry.id,
                    FormFormat.InputsFormat(
                        TitleItem.DefaultTitleItem(""),
                        TitleItem.DefaultTitleItem(""),
                        emptyList(),
                        emptyList()
                    ),
                    reply?.let { it.toMessage(parentEntryIdentifier = it.entry.inReplyToEntryId) }
                )
        }
        is FormResponseFormat.FormResponseFormatType -> when (type) {
            FormResponseFormat.FormResponseFormatType.Inputs -> {
                // A missing title becomes an empty title item. The input values are passed to
                // toInputValues even when formResponse is null.
                val format = FormResponseFormat.InputsFormResponseFormat(
                    TitleItem.DefaultTitleItem(formResponse?.response?.title ?: ""),
                    toInputValues(formResponse?.inputValues)
                )
                Message.FormResponseMessage(
                    parentEntryIdentifier,
                    entry.id,
                    format,
                    reply?.let { it.toMessage(parentEntryIdentifier = it.entry.inReplyToEntryId) }
                )
            }
            FormResponseFormat.FormResponseFormatType.Result -> {
                // The two non-null branches can only match when formResponse was non-null, because
                // resultType was read through it. A null or unlisted result type gives an empty
                // records result.
                val result = when (formResponse?.response?.resultType) {
                    FormResult.FormResultType.FormRecordsResult ->
                        FormResult.FormRecordsResult(toRecordResults(formResponse!!.records))
                    FormResult.FormResultType.FormErrorResult ->
                        FormResult.FormErrorResult(toFormErrors(formResponse!!.errors))
                    else -> FormResult.FormRecordsResult(emptyList())
                }
                val format = FormResponseFormat.ResultFormResponseFormat(result)
                Message.FormResponseMessage(
                    parentEntryIdentifier,
                    entry.id,
                    format,
                    reply?.let { it.toMessage(parentEntryIdentifier = it.entry.inReplyToEntryId) }
                )
            }
        }
    }
}

/**
 * Each related row becomes one ParticipantChangedEntry carrying the mapped participant, the entry
 * type and the conversation id taken from that row's own entry.
 */
private fun mapToEntries(entryId: String, input: List<EntriesWithRelated>): EntryPayload.ParticipantChangedPayload {
    return EntryPayload.ParticipantChangedPayload(
        entryId = entryId,
        entries = mapList(input) {
            ParticipantChangedEntry(
                participant = toCoreParticipant(it.participant),
                entryType = it.entry.entryType,
                conversationId = it.entry.conversationId
            )
        }
    )
}

/**
 * Only the entry header is written here; the payload content is not part of this row.
 * transcriptedTimestamp is kept only for CoreConversationEntry inputs and is null for any other
 * implementation. The error columns are filled only in Error status, and its message and code may
 * each still be null.
 */
fun toDatabaseConversationEntry(input: ConversationEntry, isDirty: Boolean) =
    DatabaseConversationEntry(
        senderDisplayName = input.senderDisplayName,
        conversationId = input.conversationId,
        identifier = input.identifier,
        entryType = input.entryType,
        transcriptedTimestamp = (input as? CoreConversationEntry)?.transcriptedTimestamp,
        timestamp = input.timestamp,
        status = input.status,
        error = if (input.status == ConversationEntryStatus.Error)
            DatabaseNetworkError(input.error?.message, input.error?.code)
        else null,
        isDirty = isDirty
    )

/**
 * Milliseconds, compared in resolveStatus with the difference between the current clock and the
 * entry timestamp.
 */
private val fiveSeconds = 5000L
