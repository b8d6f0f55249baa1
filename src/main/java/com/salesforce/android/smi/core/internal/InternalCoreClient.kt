/*
 * Runs one server-sent event stream per messaging deployment and fans it out. Each event is parsed
 * in onEvent and applied to the InternalConversationClient of its conversation, when one has been
 * made. It is then re-emitted on a shared flow that every conversation client is given. The stream
 * starts on the first conversation call or on bindScope, runs in whichever scope is current, and
 * ends on stop. InternalCoreClientFactory hands out one cached client per deployment key, and
 * destroy removes the client from that cache.
 */
package com.salesforce.android.smi.core.internal

import android.content.Context
import app.conversation.ConversationClient
import app.conversation.ConversationClientFactory
import app.conversation.ConversationRepository
import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.common.internal.util.NetworkConnectivityStatus
import com.salesforce.android.smi.common.internal.util.NetworkStateManager
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.network.data.domain.conversationEntry.ConversationEntryStatus
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.salesforce.android.smi.network.internal.api.authorization.AuthorizationService
import com.salesforce.android.smi.network.internal.api.rest.RestService
import com.salesforce.android.smi.network.internal.api.sse.ServerSentEventsService
import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursInfo
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration
import conversation.events.ConversationEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The core client of one deployment: its remote configuration and business hours, the event stream
 * of the signed-in user (started by [bindScope] or by the first [conversation]) and one
 * [ConversationRepository] per conversation, which the stream keeps up to date.
 */
class InternalCoreClient internal constructor(context: Context, val configuration: Configuration) : ConversationClient {

    private val authorizationService = AuthorizationService(configuration)
    private val restService = RestService.create(configuration, authorizationService)
    private val eventService = ServerSentEventsService(configuration, authorizationService)
    private val networkStateManager = NetworkStateManager.createIfAbsent(context.applicationContext)
    /**
     * Keyed by conversation id and filled only by conversation(). When onEvent reads it, events
     * for conversations never opened on this client find no client, so nothing stores them.
     */
    private val conversations = ConcurrentHashMap<UUID, InternalConversationClient>()
    /**
     * There is no replay, so events emitted while nobody collects are lost. With collectors
     * present, emit suspends once 64 undelivered items are buffered, while tryEmit returns false
     * and drops the item instead.
     */
    private val events = MutableSharedFlow<ConversationEvent>(extraBufferCapacity = 64)
    /**
     * The SupervisorJob keeps a failing child coroutine from cancelling its siblings or the scope
     * itself.
     */
    private val ownScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The stream launches in this scope, and new conversation clients receive it. bindScope
     * replaces it, so clients made earlier keep the scope that was current when they were created.
     */
    private var scope = ownScope
    private var streamJob: Job? = null

    override fun connectivityStatus(): Flow<NetworkConnectivityStatus> = networkStateManager.connectivityStatusFlow

    override suspend fun fetchRemoteConfiguration(): Result<RemoteConfiguration> = restService.getRemoteConfiguration()

    override suspend fun fetchBusinessHours(): Result<BusinessHoursInfo> = restService.getBusinessHours()

    /**
     * Ensures the stream runs, then returns the cached client for the id or makes one. The same id
     * gives the same instance until destroy clears the map.
     */
    override fun conversation(conversationId: UUID): ConversationRepository {
        startStream()
        return conversations.getOrPut(conversationId) {
            InternalConversationClient(conversationId, configuration, restService, events, scope) {
                // The sender is built from the auth held when this lambda runs, not from the auth
                // held when the client was made.
                CoreParticipant(authorizationService.auth?.subject.orEmpty(), isLocal = true, role = "EndUser", displayName = "")
            }
        }
    }

    /**
     * Cancels only the stream. Conversation clients and the shared flow remain, so a later
     * conversation() or bindScope starts a fresh stream that feeds the same clients.
     */
    override fun stop() {
        streamJob?.cancel()
        streamJob = null
    }

    /**
     * Stopping first cancels the job in the old scope before the new scope is stored, so at most
     * one stream job is held at a time.
     */
    override fun bindScope(scope: CoroutineScope) {
        stop()
        this.scope = scope
        startStream()
    }

    /**
     * Afterwards the factory no longer knows this instance, so createClient with the same
     * configuration builds a new client. The own scope stays cancelled for good.
     */
    override fun destroy() {
        stop()
        ownScope.cancel()
        conversations.clear()
        InternalCoreClientFactory.forget(configuration)
    }

    /**
     * Synchronized, so two callers cannot both see no active job and launch two streams.
     */
    @Synchronized
    private fun startStream() {
        // isActive is false once the job has completed or been cancelled. A stream whose events()
        // flow ended or threw is therefore relaunched on the next call.
        if (streamJob?.isActive == true) return
        streamJob = scope.launch {
            // Any result other than Result.Success gives a null lastEventId, which is passed to
            // events() as it is.
            val lastEventId = (authorizationService.authorize() as? Result.Success)?.data?.lastEventId
            // Connected is emitted after authorization but before events() is collected, so it
            // does not show that the stream has actually opened.
            events.emit(ConversationEvent.Connection(ServerSentEventsService.ConnectionEvent.Connected))
            try {
                eventService.events(lastEventId).collect { onEvent(it) }
            } finally {
                // Uses tryEmit because the coroutine may already be cancelled here, and a
                // suspending emit would throw instead of sending. If the buffer is full,
                // Disconnected is dropped.
                events.tryEmit(ConversationEvent.Connection(ServerSentEventsService.ConnectionEvent.Disconnected))
            }
        }
    }

    /** New entries go to their conversation; receipts move the entry they name on to Delivered or Read. */
    private suspend fun onEvent(event: ServerSentEventsService.ServerSentEvent) {
        // A failure while handling one event becomes an Error event, and the stream carries on
        // with the next event.
        try {
            when (event.type) {
                "CONVERSATION_DELIVERY_ACKNOWLEDGEMENT", "CONVERSATION_READ_ACKNOWLEDGEMENT" -> {
                    val data = JSONObject(event.data)
                    // Chosen by prefix: the read acknowledgement gives Read and the delivery
                    // acknowledgement gives Delivered.
                    val status = if (event.type.startsWith("CONVERSATION_READ")) ConversationEntryStatus.Read else ConversationEntryStatus.Delivered
                    // An unknown conversation id, or a null from acknowledge, ends the branch with
                    // nothing emitted. A malformed UUID or a missing key throws and is reported
                    // below.
                    conversations[UUID.fromString(data.getString("conversationId"))]
                        ?.acknowledge(data.getString("conversationEntryId"), status)
                        ?.let { events.emit(ConversationEvent.ConversationScopedEvent.Entry(it)) }
                }
                else -> restService.entryOfEvent(event.data)?.let { entry ->
                    conversations[entry.conversationId]?.keep(entry)
                    // Emitted even when no client exists for the entry's conversation, in which
                    // case keep was skipped.
                    events.emit(ConversationEvent.ConversationScopedEvent.Entry(entry))
                }
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the stream job stops the collect instead of turning into
            // an Error event.
            throw e
        } catch (e: Exception) {
            events.emit(ConversationEvent.Error("Unreadable ${event.type} event", e))
        }
    }

    companion object
}

/** One [InternalCoreClient] per deployment (address, organization and deployment name). */
object InternalCoreClientFactory : ConversationClientFactory {

    private val clients = HashMap<String, InternalCoreClient>()

    /**
     * Two configurations that match in these three fields share one client, even if their other
     * settings differ.
     */
    private fun key(configuration: Configuration) =
        "${configuration.serviceAPI}|${configuration.organizationId}|${configuration.developerName}"

    /**
     * Passes the application context, so no Activity given here is held by the cached client.
     */
    @Synchronized
    override fun createClient(context: Context, configuration: Configuration): ConversationClient =
        clients.getOrPut(key(configuration)) { InternalCoreClient(context.applicationContext, configuration) }

    /**
     * Called from destroy. A later createClient with the same key makes a new client.
     */
    @Synchronized
    internal fun forget(configuration: Configuration) {
        clients.remove(key(configuration))
    }
}
