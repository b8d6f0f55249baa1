/*
 * Converts conversations in both directions between the stored form, loaded with its related rows,
 * and the domain Conversation, and converts stored terms and conditions. Reading builds
 * participants, DorveNo fields and three entry snapshots from ConversationWithRelated. Writing
 * keeps only scalar columns and the ids of the two high watermark entries, so participants and
 * fields are saved and loaded through their own mappers.
 */
package com.salesforce.android.smi.core.internal.data.mapper

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseConversation
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversation.CoreConversation
import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions
import data.local.conversation.ConversationWithRelated
import pc.DatabaseTermsAndConditions
import tc.mapList

/**
 * The three entries are built with crossed timestamps. The inbound watermark gets the outbound
 * timestamp as readingTimeReference and its own as entryTimestamp. The outbound watermark gets its
 * own timestamp and the inbound one. lastActivity gets the outbound and inbound timestamps. Either
 * value is null when that watermark entry is missing.
 */
internal fun toConversation(input: ConversationWithRelated): Conversation {
    return CoreConversation(
        identifier = input.conversation.identifier,
        developerName = input.conversation.developerName,
        participantList = mapToParticipantList(input.participants, input.clientMenuEntries),
        createdAt = input.conversation.createdAt,
        inboundHighWatermarkEntry = input.inboundHighWatermarkEntry?.toCoreConversationEntry(
            readingTimeReference = input.outboundHighWatermarkEntry?.conversationEntry?.timestamp,
            entryTimestamp = input.inboundHighWatermarkEntry.conversationEntry.timestamp,
        ),
        outboundHighWatermarkEntry = input.outboundHighWatermarkEntry?.toCoreConversationEntry(
            readingTimeReference = input.outboundHighWatermarkEntry.conversationEntry.timestamp,
            entryTimestamp = input.inboundHighWatermarkEntry?.conversationEntry?.timestamp,
        ),
        dorveNoFieldsList = mapToDorveNoFieldList(input.dorveNoFields),
        participantListWithoutLocalAndRemovedParticipants =
        mapToParticipantList(input.participants, input.clientMenuEntries).filter {
            // Keeps local participants and those whose subject appears in activeParticipants; for
            // example, local A, active B and inactive C leave A and B.
            it.isLocal || it.subject in input.activeParticipants.map { participant ->
                participant.subject
            }
        },
        lastActivity = input.lastActivity?.toCoreConversationEntry(
            readingTimeReference = input.outboundHighWatermarkEntry?.conversationEntry?.timestamp,
            entryTimestamp = input.inboundHighWatermarkEntry?.conversationEntry?.timestamp,
        ),
        dorveNoSubmissionTimestamp = input.conversation.dorveNoSubmissionTimestamp,
        termsAndConditions = input.conversation.termsAndConditions?.let { toTermsAndConditions(it) }
    )
}

internal fun mapToConversationList(input: List<ConversationWithRelated>): List<Conversation> {
    return mapList(input) { toConversation(it) }
}

@Suppress("MagicNumber")
internal fun toDatabaseConversation(input: CoreConversation): DatabaseConversation {
    // lastActivityTime falls back to 0L when there is no lastActivity entry, and the high
    // watermarks are kept only as entry ids.
    return DatabaseConversation(
        identifier = input.identifier,
        developerName = input.developerName,
        createdAt = input.createdAt,
        inboundHighWatermarkId = input.inboundHighWatermarkEntry?.entryId,
        outboundHighWatermarkId = input.outboundHighWatermarkEntry?.entryId,
        lastActivityTime = input.lastActivity?.timestamp ?: 0L,
        dorveNoSubmissionTime = input.dorveNoSubmissionTimestamp,
        termsAndConditions = input.termsAndConditions?.let { DatabaseTermsAndConditions(it) }
    )
}

internal fun toTermsAndConditions(input: DatabaseTermsAndConditions): TermsAndConditions = TermsAndConditions(
    title = input.title,
    text = input.text,
    termLink = input.link
).also {
    // isChecked is copied by assignment after construction, since the constructor call here passes
    // only title, text and link.
    it.isChecked = input.isChecked
}
