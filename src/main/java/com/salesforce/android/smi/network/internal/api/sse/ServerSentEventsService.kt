/*
 * Opens the event stream with OkHttp, turns its lines into events for the collector, and
 * reconnects after retryMillis whenever a response ends, fails or is not successful. lastId and
 * retryMillis carry across reconnects: each emitted event with an id moves lastId, which the next
 * request sends as Last-Event-ID, and a retry: line changes the wait. A watcher coroutine ties the
 * blocking call to the collector's cancellation.
 */
package com.salesforce.android.smi.network.internal.api.sse

import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.network.internal.api.authorization.AuthorizationInterceptor
import com.salesforce.android.smi.network.internal.api.authorization.AuthorizationService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Request
import smi.network.client.SmiNetworkConfig
import java.util.concurrent.TimeUnit

/**
 * The messaging service's event stream (eventrouter/v1/sse) for the signed-in user: each event
 * names what happened (a new entry, a receipt, a participant change...) with its JSON data. When
 * the service ends the stream the client reconnects from the last event it read.
 */
class ServerSentEventsService internal constructor(
    private val configuration: Configuration,
    authorizationService: AuthorizationService,
) : SmiNetworkConfig() {

    /** Whether the stream is open. */
    enum class ConnectionEvent { Connected, Disconnected }

    /** One event of the stream. */
    data class ServerSentEvent(val id: String?, val type: String, val data: String)

    /**
     * A read timeout of 0 turns it off, so an idle stream stays open between events instead of
     * failing.
     */
    private val client = clientBuilder
        .readTimeout(0, TimeUnit.SECONDS)
        .addInterceptor(AuthorizationInterceptor(authorizationService))
        .build()

    /** The events after [lastEventId], for as long as it is collected. */
    fun events(lastEventId: String?): Flow<ServerSentEvent> = flow {
        var lastId = lastEventId
        // Wait between attempts; a retry: line replaces it for this and every later reconnect.
        var retryMillis = 1000L
        while (true) {
            val request = Request.Builder()
                .url(configuration.serviceAPI.toString().trimEnd('/') + "/eventrouter/v1/sse")
                .header("Accept", "text/event-stream")
                .header("X-Org-Id", configuration.organizationId)
                .apply { lastId?.let { header("Last-Event-ID", it) } }
                .build()
            val call = client.newCall(request)
            // Started undispatched so it is already waiting before execute blocks; if the
            // collector is cancelled, its finally cancels the call, which makes the blocked read
            // throw.
            val watcher = CoroutineScope(currentCoroutineContext()).launch(start = CoroutineStart.UNDISPATCHED) {
                try { awaitCancellation() } finally { call.cancel() }
            }
            try {
                call.execute().use { response ->
                    val source = response.body?.source()
                    // A failed status or a missing body closes the response and falls through to
                    // the delay and a new attempt.
                    if (!response.isSuccessful || source == null) return@use
                    var id: String? = null
                    var type = "message"
                    val data = StringBuilder()
                    while (true) {
                        // A null line means the server closed the stream; an event not yet ended
                        // by a blank line is dropped.
                        val line = source.readUtf8Line() ?: break
                        when {
                            line.isEmpty() -> {
                                // A blank line ends an event; one without data is not emitted, but
                                // its fields are still reset. For example, id: 7, event: receipt,
                                // data: {} and then a blank line emit (7, receipt, {}) and set
                                // lastId to 7.
                                if (data.isNotEmpty()) {
                                    emit(ServerSentEvent(id, type, data.toString()))
                                    id?.let { lastId = it }
                                }
                                id = null; type = "message"; data.setLength(0)
                            }
                            line.startsWith(":") -> Unit
                            line.startsWith("id:") -> id = line.substring(3).trim()
                            line.startsWith("event:") -> type = line.substring(6).trim()
                            // Several data lines are joined with newlines; each value is trimmed,
                            // and lines of any other field are ignored.
                            line.startsWith("data:") -> data.apply { if (isNotEmpty()) append('\n') }.append(line.substring(5).trim())
                            line.startsWith("retry:") -> line.substring(6).trim().toLongOrNull()?.let { retryMillis = it }
                        }
                    }
                }
            } catch (e: java.io.IOException) {
                // The stream broke off: reconnect after the retry delay.
            } finally {
                // Ends this attempt's watcher, so watchers do not pile up across reconnects.
                watcher.cancel()
            }
            delay(retryMillis)
        }
    }.flowOn(Dispatchers.IO)
}
