/*
 * Converts participants between database rows and the domain CoreParticipant, and attaches to each
 * participant a client menu taken from client menu conversation entries. mapToParticipantList
 * first builds a map from subject to sorted menu options, then builds each participant with its
 * menu, or with none when the map has no entry for its subject.
 */
package com.salesforce.android.smi.core.internal.data.mapper

import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseParticipant
import com.salesforce.android.smi.core.internal.data.mapper.entryPayload.component.toSortedClientMenuOptionItemList
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.event.entries.ParticipantClientMenu
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.participant.Participant
import data.local.conversation.ConversationEntryWithRelated
import data.local.conversation.ParticipantWithRelated
import tc.mapList

/**
 * Only the six scalar columns are written, and clientMenu is not stored here, so on read it comes
 * from client menu entries instead.
 */
internal fun toDatabaseParticipant(input: Participant): DatabaseParticipant {
    return DatabaseParticipant(
        subject = input.subject,
        isLocal = input.isLocal,
        app = input.app,
        role = input.role,
        context = input.context,
        displayName = input.displayName
    )
}

internal fun mapToDatabaseParticipantList(input: List<CoreParticipant>): List<DatabaseParticipant> {
    return mapList(input) { toDatabaseParticipant(it) }
}

/**
 * This overload sets no clientMenu, and the ParticipantWithRelated overload is the one that
 * attaches a menu.
 */
internal fun toCoreParticipant(input: DatabaseParticipant): CoreParticipant {
    return CoreParticipant(
        subject = input.subject,
        isLocal = input.isLocal,
        app = input.app,
        role = input.role,
        context = input.context,
        displayName = input.displayName
    )
}

internal fun toCoreParticipant(
    input: ParticipantWithRelated,
    clientMenu: List<OptionItem.TypedOptionItem.ParticipantClientMenuOptionItem>?
): CoreParticipant {
    // A null option list gives a null menu, while any list, even an empty one, is wrapped in
    // ParticipantClientMenu.
    return CoreParticipant(
        subject = input.participant.subject,
        isLocal = input.participant.isLocal,
        app = input.participant.app,
        role = input.participant.role,
        context = input.participant.context,
        displayName = input.participant.displayName,
        clientMenu = clientMenu?.let { ParticipantClientMenu(it) }
    )
}

internal fun mapToParticipantList(
    input: List<ParticipantWithRelated>,
    clientMenuEntries: List<ConversationEntryWithRelated>,
): List<CoreParticipant> {
    // From clientMenu conversationEntries, identify option item latest (last) entry for each participant.
    val clientMenuByParticipant = clientMenuEntries
        .flatMap { clientMenuEntry ->
            val entryId = clientMenuEntry.conversationEntry.identifier
            // A null entries list counts as empty and contributes no pairs.
            val entries = clientMenuEntry.entries ?: emptyList()

            entries.mapNotNull { entry ->
                val optionItems = entry.clientMenu?.optionItems ?: emptyList()
                // Empty sorted lists become null and are dropped by mapNotNull, so an entry with
                // no options never replaces a menu found earlier for the same subject.
                val sortedOptions = toSortedClientMenuOptionItemList(entryId, optionItems)
                    .takeIf { it.isNotEmpty() }

                // toMap keeps the last pair for each subject. For example, if entry E1 gives
                // subject S the options [a] and a later E2 gives S the options [b], then S gets
                // [b].
                sortedOptions?.let { entry.participant.subject to it }
            }
        }
        .toMap()

    return mapList(input) { participant ->
        val clientMenuForParticipant = clientMenuByParticipant[participant.participant.subject]
        toCoreParticipant(participant, clientMenuForParticipant)
    }
}
