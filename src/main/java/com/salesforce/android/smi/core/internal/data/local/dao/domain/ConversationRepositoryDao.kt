/*
 * Stores and reads conversations in the local Room database for the conversation repository,
 * mapping between network domain objects and database rows. Saving runs in one transaction that
 * records the deployment, merges the new row with any stored one, and writes the participants and
 * their cross references. The convenience save builds a CoreConversation, saves it, and then
 * rewrites its form fields. Reads come as one-shot lists, single lookups or flows, and a missing
 * timestamp bound means no upper limit. Activity and watermark updates run in transactions that
 * also invoke an optional caller block, so the caller's writes commit or roll back together with
 * the update.
 */
package com.salesforce.android.smi.core.internal.data.local.dao.domain

import androidx.room.withTransaction
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.core.internal.data.local.CoreDatabase
import com.salesforce.android.smi.core.internal.data.local.dto.DatabaseDeployment
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseChoiceListCrossRef
import com.salesforce.android.smi.core.internal.data.local.dto.crossReference.DatabaseConversationParticipantCrossRef
import com.salesforce.android.smi.core.internal.data.mapper.toConversation
import com.salesforce.android.smi.core.internal.data.mapper.toConversationList
import com.salesforce.android.smi.core.internal.data.mapper.toDatabaseChoiceListValues
import com.salesforce.android.smi.core.internal.data.mapper.toDatabaseConversation
import com.salesforce.android.smi.core.internal.data.mapper.toDatabaseParticipantList
import com.salesforce.android.smi.core.internal.data.mapper.toDatabaseDorveNoFieldList
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.conversation.CoreConversation
import com.salesforce.android.smi.network.data.domain.conversationEntry.CoreConversationEntry
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.dorveno.termsAndConditions.TermsAndConditions
import hr.f_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import repository.ConversationRepository
import watermark.ConversationInboundHighWatermarkUpdate
import watermark.ConversationOutboundHighWatermarkUpdate
import java.util.Date
import java.util.UUID

/**
 * Instances are built only through the companion create, which supplies the configuration and
 * database.
 */
internal class ConversationRepositoryDao private constructor(
    private val configuration: Configuration,
    private val database: CoreDatabase,
) : ConversationRepository {

    /**
     * A null olderThanTimestamp becomes Long.MAX_VALUE, so no row is cut off by time.
     */
    override suspend fun readList(limit: Int, conversationId: UUID?, olderThanTimestamp: Long?, sortedByActivityDescending: Boolean): List<Conversation> {
        return database.conversationDao()
            .readList(
                limit,
                conversationId,
                olderThanTimestamp.toNotNullMax(),
                sortedByActivityDescending,
            ).toConversationList()
    }

    override suspend fun save(result: Conversation): UUID =
        database.withTransaction {
            // Only CoreConversation is accepted, and any other Conversation implementation fails
            // this cast. Because the cast runs inside the transaction, nothing is written when it
            // fails.
            val coreConversation = result as CoreConversation
            // The stored row is read inside the same transaction, so the merge below works from
            // the row as it stands at write time.
            val existingConversation = database.conversationDao()
                .getConversation(coreConversation.identifier)
                ?.conversation

            // A deployment row keyed by the configured developer name is inserted on every save.
            database.deploymentDao().insert(
                DatabaseDeployment(configuration.developerName, configuration.deploymentDetails()),
            )
            val convertedConversation = coreConversation.toDatabaseConversation()
            // When a row already exists, the converted row is merged with it; otherwise the
            // converted row is saved as is.
            val databaseConversation = existingConversation
                ?.let { existing -> convertedConversation.merge(existing) }
                ?: convertedConversation

            database.conversationDao().save(databaseConversation)
            val participants = coreConversation.participants.toDatabaseParticipantList()
            database.participantDao().saveAll(participants)
            // Each participant gets a cross-reference row linking this conversation identifier to
            // the participant's subject.
            database.conversationParticipantDao()
                .saveAll(
                    participants
                        .map { DatabaseConversationParticipantCrossRef(coreConversation.identifier, it.subject) },
                )
            // The transaction's result is the saved conversation's identifier.
            coreConversation.identifier
        }

    override fun readListAsFlow(limit: Int, conversationId: UUID?, olderThanTimestamp: Long?, sortedByActivityDescending: Boolean): Flow<List<Conversation>> {
        return f_2.A(
            database.conversationDao()
                .readListAsFlow(
                    limit,
                    conversationId,
                    olderThanTimestamp.toNotNullMax(),
                    sortedByActivityDescending,
                ),
        )
            .map { list -> list.toConversationList() }
    }

    override suspend fun read(id: UUID): Conversation? {
        return database.conversationDao()
            .getConversation(id)
            ?.toConversation()
    }

    override suspend fun save(
        id: UUID,
        participants: List<CoreParticipant>,
        dorveNoFields: List<DorveNoField>?,
        termsAndConditions: TermsAndConditions?,
    ): Conversation {
        // The form completion time is stamped with the current time when either the fields or the
        // terms are given. When both are null, it stays null.
        return CoreConversation(
            identifier = id,
            deploymentName = configuration.developerName,
            participants = participants,
            dorveNoFields = dorveNoFields,
            dorveNoFormCompletionTimestamp = if (dorveNoFields != null || termsAndConditions != null) Date().time else null,
            termsAndConditions = termsAndConditions,
        ).also { conversation ->
            this.save(conversation)
            // Fields are written only after the conversation row is saved. A non-null list
            // replaces any fields stored earlier for this identifier.
            conversation.dorveNoFields?.let { updateDorveNoFields(conversation.identifier, it) }
        }
    }

    override suspend fun updateLastActivityTimestamp(id: UUID, conversationEntry: CoreConversationEntry, bodyBlock: (suspend () -> Unit)?): Int {
        // Only message or participant events update the last activity
        val timestamp = conversationEntry.transcriptedTimestamp?.toLong() ?: return 0
        // The transcripted timestamp was already checked above, and a missing one returns 0 before
        // the payload is examined.
        val payload = conversationEntry.payload
        // Other payload kinds fall through and return 0 without touching the database.
        if (payload is EntryPayload.MessagePayload || payload is EntryPayload.ParticipantChangedPayload) {
            // The update and bodyBlock share one transaction. If bodyBlock throws, the activity
            // update is rolled back too.
            return database.withTransaction {
                // The Int returned by updateLastActivity is passed back to the caller unchanged.
                database.conversationDao().updateLastActivity(id, timestamp).also {
                    bodyBlock?.invoke()
                }
            }
        }
        return 0
    }

    override suspend fun readInboundHighWatermark(id: UUID): Long? {
        // Gives null when the conversation is missing or has no inbound watermark entry.
        return database.conversationDao().getConversation(id)?.inboundHighWatermarkEntry?.conversationEntry?.transcriptedTimestamp
    }

    override fun readInboundWatermarkAsFlow(id: UUID): Flow<Long?> {
        // Observes at most one row for this id with no time bound. The flow emits null while the
        // conversation is absent or has no inbound watermark.
        return database.conversationDao()
            .readListAsFlow(1, id, Long.MAX_VALUE)
            .map { list ->
                list.firstOrNull()?.inboundHighWatermarkEntry?.conversationEntry?.transcriptedTimestamp
            }
    }

    /**
     * Mirrors the inbound flow but follows the outbound watermark entry.
     */
    override fun readOutboundWatermarkAsFlow(id: UUID): Flow<Long?> {
        return database.conversationDao()
            .readListAsFlow(1, id, Long.MAX_VALUE)
            .map { list ->
                list.firstOrNull()?.outboundHighWatermarkEntry?.conversationEntry?.transcriptedTimestamp
            }
    }

    /**
     * The watermark moves to the entry with entryId, and transactionBlock runs afterwards in the
     * same transaction.
     */
    override suspend fun updateInboundWatermark(id: UUID, entryId: String, transactionBlock: (suspend () -> Unit)?): Int {
        return database.withTransaction {
            database.conversationDao().updateInboundHighWatermark(
                ConversationInboundHighWatermarkUpdate(id, entryId),
            ).also {
                transactionBlock?.invoke()
            }
        }
    }

    /**
     * The outbound counterpart of updateInboundWatermark, with the same ordering and rollback
     * rules.
     */
    override suspend fun updateOutboundWatermark(id: UUID, entryId: String, transactionBlock: (suspend () -> Unit)?): Int {
        return database.withTransaction {
            database.conversationDao().updateOutboundHighWatermark(
                ConversationOutboundHighWatermarkUpdate(id, entryId),
            ).also {
                transactionBlock?.invoke()
            }
        }
    }

    /**
     * Replaces the stored form fields for a conversation in one transaction.
     */
    suspend fun updateDorveNoFields(id: UUID, dorveNoFields: List<DorveNoField>) {
        database.withTransaction {
            // Deleting first means fields missing from the new list do not linger. For example,
            // saving [a, b] after [a, c] leaves only a and b.
            database.dorveNoFieldDao().deleteByConversation(id)
            database.dorveNoFieldDao().saveAll(
                dorveNoFields.toDatabaseDorveNoFieldList(id),
            )

            // Choice-list fields also record a cross reference, keyed by field name, choice list
            // id and conversation, plus their values.
            dorveNoFields.filterIsInstance<ChoiceListField>().forEach { field ->
                val choiceList = field.choiceList
                database.choiceListCrossRefDao().save(
                    DatabaseChoiceListCrossRef(
                        field.name,
                        choiceList.choiceListId,
                        id,
                    ),
                )
                database.choiceListValueDao().saveAll(
                    choiceList.choiceListValues.toDatabaseChoiceListValues(
                        choiceList.choiceListId,
                        id,
                    ),
                )
            }
        }
    }

    // A missing timestamp means no upper bound
    fun Long?.toNotNullMax(): Long = orDefault(Long.MAX_VALUE)

    /**
     * Returns the receiver when it is non-null and the given value otherwise.
     */
    fun Long?.orDefault(value: Long): Long = this ?: value

    companion object {
        /**
         * Builds a repository over the given configuration and database.
         */
        fun create(coreConfig: Configuration, dbInstance: CoreDatabase): ConversationRepositoryDao =
            ConversationRepositoryDao(coreConfig, dbInstance)
    }
}
