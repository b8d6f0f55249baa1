/*
 * Keeps conversations in a local store behind a DAO and fills that store from a REST service when
 * nothing is cached. Single lookups run under a mutex as a limit-one fetch. The observable variant
 * starts that fetch and then streams the DAO's rows, so later local writes reach observers.
 * Fetching is written as hooks of an anonymous AbstractNetworkFetchedResource, run by its execute
 * call, and results are written back through saveConversations. Saving a conversation merges its
 * form fields, and watermark updates go straight to the DAO together with a caller-supplied block.
 */
package com.salesforce.android.smi.core.internal.data.repository

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.api.map
import com.salesforce.android.smi.core.internal.data.local.dao.domain.ConversationRepositoryDao
import com.salesforce.android.smi.network.data.domain.conversation.Conversation
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.data.domain.dorveno.DorveNoField
import com.salesforce.android.smi.network.internal.api.rest.RestService
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import data.local.conversation.ConversationWithRelated
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.paging.PagerFactory

/**
 * Repository handling [Conversation] specific data interactions.
 */
internal class ConversationRepository private constructor(
    private val service: RestService,
    private val dao: ConversationRepositoryDao,
    private val pagingDataFactory: PagerFactory<ConversationWithRelated>,
    private val ioDispatcher: CoroutineDispatcher,
) {

    /**
     * Held for the whole fetch-and-save in getConversation, so concurrent lookups run one after
     * another instead of interleaving their cache checks and writes.
     */
    private val mutex = Mutex()

    /**
     * Retrieve a single [Conversation].
     */
    suspend fun getConversation(conversationId: UUID, forceRefresh: Boolean = false): Result<Conversation> = mutex.withLock {
        // Asks for at most one conversation with no timestamp cursor, then turns the list into its
        // first element, or Result.Empty when the list is empty.
        fetchConversations(1, null, conversationId, forceRefresh).map { conversations ->
            conversations.firstOrNull()?.let { Result.Success(it) } ?: Result.Empty
        }
    }

    /**
     * Retrieve an observable [Conversation].
     */
    fun getConversationFlow(conversationId: UUID, forceRefresh: Boolean = false): Flow<Result<Conversation>> =
        flow {
            // Observers see Loading before any network or database work starts.
            emit(Result.Loading)
            val fetchResult = getConversation(conversationId, forceRefresh)
            // A failed or empty fetch is reported but does not end the flow. The DAO stream below
            // is still collected, so a row saved later can still be delivered.
            if (fetchResult !is Result.Success) {
                emit(fetchResult)
            }
            // Streams the same limit-one query against the local store. Each emission becomes
            // Success with the first row, or Empty when no row matches.
            dao.getConversationsWithRelatedWithCursorFlow(1, conversationId, null).map { conversations ->
                conversations.firstOrNull()?.let {
                    Result.Success(it)
                } ?: Result.Empty
            }.also {
                emitAll(it)
            }
        }.catch {
            // Any exception thrown upstream ends the flow with one Error that copies its message
            // and keeps it as the cause.
            emit(Result.Error(Exception(it.message, it)))
        }

    suspend fun fetchConversations(
        limit: Int,
        timestamp: Long?,
        conversationId: UUID,
        forceRefresh: Boolean,
    ): Result<List<Conversation>> {

        return object : AbstractNetworkFetchedResource<List<Conversation>, List<Conversation>>(ioDispatcher) {
            /**
             * forceRefresh only sets this flag. Whether the network is contacted is decided by
             * shouldFetch below.
             */
            override val notify: Boolean
                get() = forceRefresh

            /**
             * Reads the cache with the same limit, conversation ID and timestamp cursor that the
             * request uses.
             */
            override suspend fun loadFromDb(): List<Conversation>? = dao.getConversationsWithRelatedWithCursor(limit, conversationId, timestamp)

            override suspend fun sendRequest(): List<Conversation> {
                // Turns the service's Result into a plain list or an exception, because the
                // resource hooks work with raw values.
                return when (val result = service.getConversations(conversationId, limit, timestamp)) {
                    is Result.Success -> {
                        result.data
                    }
                    is Result.Error -> {
                        // The failure leaves this hook as a thrown exception instead of a Result.
                        throw result.exception
                    }
                    is Result.Empty -> {
                        // An empty response counts as success with no conversations, so saving it
                        // writes no rows.
                        emptyList()
                    }
                    else -> {
                        // Any other Result variant, such as Loading, is treated as a failure.
                        throw Exception("Unknown error")
                    }
                }
            }

            /**
             * True only when the cache returned null or an empty list. For example, a cached list
             * holding one conversation makes this false.
             */
            override fun shouldFetch(cachedResult: List<Conversation>?): Boolean {
                return cachedResult.isNullOrEmpty()
            }

            override suspend fun processResponse(response: List<Conversation>): List<Conversation> {
                // The response is stored as received, with no transformation.
                return response
            }

            override suspend fun saveProcessedResult(result: List<Conversation>): List<Conversation> {
                // Finally, write the data to the cache.
                saveConversations(result)
                return result
            }
        }.execute()
    }

    /**
     * Saves the supplied [Conversation] DAO locally.
     */
    suspend fun persistConversation(conversation: Conversation): UUID = withContext(ioDispatcher) {
        // Runs the insert on the IO dispatcher and returns the UUID that the DAO reports.
        dao.insertConversation(conversation)
    }

    /**
     * Saves the supplied [Conversation]s DAO locally.
     */
    suspend fun saveConversations(conversations: List<Conversation>) {
        // Inserts one at a time in list order, each through persistConversation.
        conversations.forEach { persistConversation(it) }
    }

    /**
     * Retrieve a list of [DorveNoField]s to provide to the SDK.
     * Combines the form fields and hidden form fields of the first form, keeping only those with user input.
     *
     * @param remoteConfiguration remote configuration used to obtain functional dorveNo list
     */
    private suspend fun getCombinedDorveNoFields(
        remoteConfiguration: RemoteConfiguration,
    ): List<DorveNoField> {

        // Only the first form is used, and a configuration with no forms yields no fields.
        val form = remoteConfiguration.forms.firstOrNull() ?: return emptyList()
        val dorveNoFields = form.formFields
        val hiddenDorveNoFields = form.hiddenFormFields

        // Fields with empty userInput are dropped after merging. For example, two visible fields
        // with input and one hidden field without input give a list of two.
        return mergeDorveNoFields(dorveNoFields, hiddenDorveNoFields)
            .filter { it.userInput.isNotEmpty() }
    }

    private suspend fun mergeDorveNoFields(
        dorveNoFields: List<DorveNoField>,
        hiddenDorveNoFields: List<DorveNoField>,
    ): List<DorveNoField> {
        // Plain concatenation with visible fields first, then hidden ones, keeping duplicates, so
        // two visible fields and one hidden field give three.
        val mergedFields = dorveNoFields + hiddenDorveNoFields
        return mergedFields
    }

    /**
     * Saves the supplied [Conversation], [CoreParticipant]s, and [DorveNoField]s locally.
     */
    suspend fun saveConversation(
        conversationId: UUID,
        participants: List<CoreParticipant> = emptyList(),
        dorveNoFields: List<DorveNoField> = emptyList(),
        hiddenDorveNoFields: List<DorveNoField> = emptyList(),
        remoteConfiguration: RemoteConfiguration? = null,
    ): Conversation = withContext(ioDispatcher) {

        // When a remote configuration is given, the dorveNoFields and hiddenDorveNoFields
        // arguments are ignored and the fields come from its first form.
        val updatedDorveNoFields = when (remoteConfiguration) {
            // Without a configuration, the passed fields are merged as they are, with no userInput
            // filtering.
            null -> mergeDorveNoFields(dorveNoFields, hiddenDorveNoFields)
            else -> getCombinedDorveNoFields(remoteConfiguration)
        }
        // Null when no configuration is given, so the upsert receives no terms and conditions.
        val termsAndCondition = remoteConfiguration?.termsAndConditions
        // The Conversation returned by the DAO is passed back to the caller unchanged.
        val conversation = dao.upsertConversation(
            conversationId,
            participants,
            updatedDorveNoFields,
            termsAndCondition,
        )
        conversation
    }

    /**
     * Updates the last known entry ID inbound for a [Conversation].
     */
    suspend fun updateEntryInTransaction(
        id: UUID,
        entryId: String,
        transactionBlock: suspend () -> Unit,
    ) = dao.updateInboundWatermark(id, entryId, transactionBlock)

    /**
     * Updates the last known entry ID outbound for a [Conversation].
     */
    suspend fun deleteEntryInTransaction(
        id: UUID,
        entryId: String,
        transactionBlock: suspend () -> Unit,
    ) = dao.updateOutboundWatermark(id, entryId, transactionBlock)

    companion object Factory {
        // The constructor is private, so this is the only way to build the repository. It defaults
        // to a fresh PagerFactory and the IO dispatcher, and either can be overridden.
        internal fun create(
            restService: RestService,
            conversationRepositoryDao: ConversationRepositoryDao,
            pagingDataFactory: PagerFactory<ConversationWithRelated> = PagerFactory(),
            ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
        ) =
            ConversationRepository(
                service = restService,
                dao = conversationRepositoryDao,
                pagingDataFactory = pagingDataFactory,
                ioDispatcher = ioDispatcher,
            )
    }
}
