/*
 * Wraps a CoreSession and turns session events into requests that one coroutine loop sends in
 * order through CoreAnalytics.pushData, while a Timer drives beat requests that bypass the queue.
 * execute filters the caller's extra params per endpoint through ParamsRepository, tells the send
 * listeners, and appends a SessionRequest to a bounded deque. The loop takes from that deque and
 * retries requests whose session is still INIT. A state listener restarts beats on READY, passes
 * EXPIRED on to the wrapped session and detaches on STOPPED, and every state query first runs the
 * expiration check. destroy stops beats, cancels the loop, enqueues a sentinel and waits up to
 * 1000 ms for the loop to end.
 */
package com.npaw.core.sessions

import android.os.SystemClock
import com.npaw.core.CoreAnalytics
import com.npaw.core.util.Timer
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepository
import com.npaw.shared.core.sessions.Session
import com.npaw.shared.extensions.Log
import app.coroutines.m0_2
import java.util.LinkedList
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class NqsSession(
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod,
    private val coreAnalytics: CoreAnalytics,
    private val paramsRepository: ParamsRepository,
    private val arraySendListeners: List<OnSendRequestListener>,
    internal val session: CoreSession
) : Session(
    config = session.config,
    parent = session
), Timer.TimerEventListener {

    /**
     * Volatile because the state listener reads it while startBeats and stopBeats set it; it
     * records that beats were asked for, so a later READY state restarts the timer.
     */
    @Volatile
    var beatsRunning: Boolean = false
    /**
     * Set once execute has queued a start request, whether or not it is delivered; until then
     * forceSendBeat sends nothing.
     */
    private var startSent: Boolean = false
    var timer: Timer? = null
    /**
     * Zero means no beat has been timed yet; startBeats treats zero as uninitialised rather than
     * as a real timestamp.
     */
    private var lastSentElapsedRealtime: Long = 0
    /**
     * config.sessionTime is in seconds, so 30 gives 30000 ms; zero or negative falls back to
     * 120000 ms. It is re-read on each access.
     */
    private val sessionTimeoutMs: Long
        get() {
            val sessionTime = config.sessionTime
            return if (sessionTime > 0) sessionTime * 1000L else DEFAULT_SESSION_TIMEOUT_MS
        }
    /**
     * Built with the timeout known at construction, but each check passes the current timeout; the
     * maximum duration is 48 h, or 172,800,000 ms.
     */
    private val expirationManager = ExpirationManager(this, sessionTimeoutMs, DEFAULT_MAX_DURATION_SESSION_MS)
    /**
     * Lazy so that addStateListener and removeStateListener receive the same lambda instance.
     */
    private val listener by lazy {
        { previousState: State, currentState: State ->
            if (currentState == State.READY) {
                if (beatsRunning) {
                    startBeats()
                }
            } else if (currentState == State.EXPIRED) {
                session.updateState(State.EXPIRED)
            } else if (currentState == State.STOPPED) {
                removeListener()
            }
        }
    }

    /**
     * Read at every send, so turning analytics off routes the next request to the BLACK_HOLE
     * consumer.
     */
    private val currentEventConsumer: EventConsumer
        get() = if (coreAnalytics.isEnabled) {
                    eventConsumer
                } else {
                    EventConsumer.BLACK_HOLE
                }

    /**
     * Lists the parameter names each endpoint may carry. An event not in the map asks the
     * repository for no names. The map is rebuilt on each access.
     */
    private val PARAMS_MAP: Map<String, List<String>>
        get() = mapOf(
                "infinity/session/start" to listOf(
                    "appName", "appReleaseVersion", "contentLanguage", "connectionType",
                    "deviceInfo", "deviceUUID", "dimensions", "ip", "isp", "language",
                    "libVersion", "navContext", "obfuscateIp", "privacyProtocol", "param1",
                    "param2", "param3", "param4", "param5", "param6", "param7", "param8",
                    "param9", "param10", "param11", "param12", "param13", "param14", "param15",
                    "param16", "param17", "param18", "param19", "param20", "referer", "username",
                    "profileId", "userType", "adsBlocked", "edid", "triggeredEvents"
                ),
                "infinity/session/event" to listOf("navContext", "triggeredEvents"),
                "infinity/session/nav" to listOf("navContext", "username", "profileId", "triggeredEvents"),
                "infinity/session/beat" to listOf("sessionMetrics"),
                "infinity/session/stop" to listOf("sessionMetrics", "triggeredEvents")
        )

    companion object {
        private const val DEFAULT_SESSION_TIMEOUT_MS = 2 * 60 * 1000L // ms.
        private const val DEFAULT_MAX_DURATION_SESSION_MS = 48 * 60 * 60 * 1000L // ms.
    }

    fun isDestroying(): Boolean {
        return destroying.get()
    }

    /**
     * Registers this session with CoreAnalytics under "appAnalytics" / "appSession".
     */
    init {
        addStateListener(listener)
        coreAnalytics.registerCommonVariable(
            "appAnalytics",
            "appSession",
            this
        )
    }

    /**
     * Nullable callbacks and params are replaced by no-ops and an empty map, so Java callers can
     * pass null.
     */
    @JvmOverloads
    fun execute(
        event: String?,
        extraParams: Map<String, String>? = emptyMap(),
        successCallback: (() -> Unit)? = {},
        failCallback: (() -> Unit)? = {},
        session: Session? = null
    ) {
        // Calls made once destroy has begun are dropped without running failCallback.
        if (isDestroying() || isDestroyed()) return

        val mSuccessCallback: () -> Unit = successCallback ?: {}
        val mFailCallback: () -> Unit = failCallback ?: {}

        val mParams: Map<String, String> = extraParams ?: emptyMap()

        if (event == null) {
            Log.core.warn("`execute` : wrong params, event is null. Ignoring...")
            return
        }

        // Remove params that are not from that request and build the final params map
        val params: MutableList<String> = LinkedList()
        // For "infinity/session/nav" the repository is asked for navContext, username, profileId
        // and triggeredEvents.
        val paramsToFilter = PARAMS_MAP[event]
        if (paramsToFilter != null) {
            params.addAll(paramsToFilter)
        }
        val mParamsFiltered =
            paramsRepository.getParams(params, mParams).toMap()

        // willSendRequest fires before the queue check, so listeners also see requests that the
        // limit then rejects.
        for (i in arraySendListeners.indices) {
            arraySendListeners[i].willSendRequest(event, mParamsFiltered)
        }

        // The deque is thread-safe on its own, but the size check and the add must be atomic
        // together across concurrent callers.
        synchronized(requestQueue) {
            // With a limit of 100, a request arriving while 100 are pending is rejected:
            // failCallback runs, but didSendRequest is not called.
            if (requestQueue.size >= REQUEST_QUEUE_LIMIT) {
                Log.core.error("Request queue limit exceeded on NqsSession. " +
                        "Discarded data to ${eventConsumer.name} ->  $event - $mParamsFiltered")
                mFailCallback.invoke()
                return
            }

            requestQueue.add(
                SessionRequest(event, mParamsFiltered, session ?: this, {
                    for (i in arraySendListeners.indices) {
                        arraySendListeners[i].didSendRequest(event, mParamsFiltered, true)
                    }
                    mSuccessCallback.invoke()
                }, {
                    for (i in arraySendListeners.indices) {
                        arraySendListeners[i].didSendRequest(event, mParamsFiltered, false)
                    }
                    mFailCallback.invoke()
                })
            )
        }

        if (event == "infinity/session/start") {
            startSent = true
        }
    }

    internal fun removeListener() = removeStateListener(listener)


    /**
     * If the last beat is older than half the interval, a beat is sent at once. For example, with
     * beatTimeMS 30000 and 20000 ms elapsed, 20000 > 15000 sends one. The timer is then replaced.
     */
    fun startBeats() {
        if (isDestroyed() || isDestroying()) {
            return
        }

        beatsRunning = true

        // Initialize lastSentElapsedRealtime if 0.
        if (lastSentElapsedRealtime == 0L) {
            lastSentElapsedRealtime = SystemClock.elapsedRealtime()
        } else {
            if (SystemClock.elapsedRealtime() - lastSentElapsedRealtime > config.beatTimeMS / 2) {
                forceSendBeat()
            }
        }

        // Destroying the old timer first keeps a single timer firing.
        timer?.destroy()
        timer = Timer(this, config.beatTimeMS)
        timer?.start()
    }

    /**
     * forceSendBeat's guards still apply here; the timer is destroyed but the field keeps its
     * reference.
     */
    fun stopBeats() {
        forceSendBeat()
        beatsRunning = false
        timer?.destroy()
    }

    /**
     * Expiration is checked first, so the returned state reflects inactivity up to now.
     */
    override fun getState(): State {
        expirationManager.checkExpiration(sessionTimeoutMs)
        return currentState
    }

    override fun isActive(): Boolean {
        expirationManager.checkExpiration(sessionTimeoutMs)
        return super.isActive()
    }

    override fun isExpired(): Boolean {
        expirationManager.checkExpiration(sessionTimeoutMs)
        return super.isExpired()
    }

    override fun onRequestSent() {
        expirationManager.onRequestSent()
    }

    /**
     * Each timer tick sends a beat; delta is not used for the beat timing.
     */
    override fun onTimerEvent(delta: Long) {
        forceSendBeat()
    }

    /**
     * diffTime is the time since the previous beat, and the timestamp moves forward at once. For
     * example, last 10000 and now 40000 give "30000". Only sessionMetrics is requested, with
     * diffTime as the extra param.
     */
    private fun executeBeats(): Map<String, String> {
        val currentElapsedRealtime = SystemClock.elapsedRealtime()
        val diffTime = currentElapsedRealtime - lastSentElapsedRealtime
        lastSentElapsedRealtime = currentElapsedRealtime

        val list = mutableMapOf<String, String>()
        list["diffTime"] = diffTime.toString()

        val paramsToFilter = mutableListOf<String>()

        PARAMS_MAP["infinity/session/beat"]?.let {
            paramsToFilter.addAll(it)
        }

        return paramsRepository.getParams(paramsToFilter, list).toMap()
    }

    /**
     * Beats skip the request queue and its limit. They need startSent and an active session, and
     * isActive also runs the expiration check.
     */
    private fun forceSendBeat() {
        if (isDestroying() || isDestroyed()) return
        if (!startSent) {
            return
        }
        if (!isActive()) {
            return
        }

        val mParamsFiltered = executeBeats()

        for (i in arraySendListeners.indices) {
            arraySendListeners[i].willSendRequest("infinity/session/beat", mParamsFiltered)
        }

        coreAnalytics.pushData(
            currentEventConsumer,
            "infinity/session/beat",
            httpMethod,
            mParamsFiltered,
            this,
            onSuccessCallback = {
                for (i in arraySendListeners.indices) {
                    arraySendListeners[i].didSendRequest(
                        "infinity/session/beat",
                        mParamsFiltered,
                        true
                    )
                }
            },
            onFailCallback = {
                for (i in arraySendListeners.indices) {
                    arraySendListeners[i].didSendRequest(
                        "infinity/session/beat",
                        mParamsFiltered,
                        false
                    )
                }
            }
        )
    }

    /** NQSAnalyticsService Logic **/

    private val requestQueue = LinkedBlockingDeque<SessionRequest>()
    private val REQUEST_QUEUE_LIMIT = 100
    /**
     * Sentinel the loop recognises in order to clear the queue and return.
     */
    private val DESTROY_SERVICE_REQUEST =
        SessionRequest("DESTROY_SERVICE", HashMap(), this)

    private val destroyed = AtomicBoolean(false)
    private val destroying = AtomicBoolean(false)

    /**
     * Kept apart from coroutineScope so destroy's wait keeps running after the request scope is
     * cancelled; failures are only logged.
     */
    private val destroyScope = CoroutineScope( m0_2.b() + object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.core.error("Error destroying NQSAnalyticsService: $exception")
        }
    }
    )

    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.core.error("NqsSession err: $exception")
        }
    }

    private val coroutineScope = CoroutineScope(m0_2.b() + exceptionHandler)
    /**
     * The loop keeps going while the scope is active or requests remain; take blocks the thread
     * until a request arrives.
     */
    private val requestJob = coroutineScope.launch {
        while (isActive || requestQueue.size > 0) {
            executeRequest()
        }
    }.invokeOnCompletion {
        // Once the request loop has ended the session counts as destroyed
        destroyed.set(true)
    }

    /**
     * Blocks until a request is available; destroy's sentinel makes sure a blocked take returns.
     */
    private suspend fun executeRequest() {
        val request = requestQueue.take()

        // This method needs to return to run the service destruction code
        if (request == DESTROY_SERVICE_REQUEST) {
            // Pending requests are discarded, and returning lets the loop re-check isActive; after
            // cancellation, with the queue empty, the loop ends.
            requestQueue.clear()
            return
        }

        // A session still in INIT is initialised first and its request is retried
        if (request.session.getState() == State.INIT && currentEventConsumer == EventConsumer.NQS) {
            // Put the request back at the first position
            requestQueue.putFirst(request)
            request.session.init()
            delay(50)

            return
        }

        // The request's own callbacks reach pushData, but this session is passed instead of
        // request.session.
        coreAnalytics.pushData(
            currentEventConsumer,
            request.service,
            httpMethod,
            request.params,
            this,
            request.onSuccessCallback,
            request.onFailCallback
        )
    }

    /**
     * Exceptions thrown while cancelling are swallowed, so destroy always goes on.
     */
    private fun CoroutineScope.safeCancel(message: String? = null, cause: Throwable? = null) {
        try {
            if (message != null) {
                cancel(message, cause)
            } else {
                cancel()
            }
        } catch (e: Exception) {
            // cancellation failures are ignored
        }
    }

    fun destroy() {
        // getAndSet makes destroy run only once: a second or concurrent caller sees true and
        // returns.
        if (isDestroyed() || destroying.getAndSet(true)) return

        // Clears beatsRunning and destroys the timer, so no further ticks fire.
        stopBeats()

        // cancels all coroutines of the request scope, including the running one
        coroutineScope.safeCancel()

        // canceled requestJob wont drain the queue so we manually drain it
        requestQueue.put(DESTROY_SERVICE_REQUEST)

        // Polls every 50 ms for the loop to mark the session destroyed, giving at most about 20
        // polls within 1000 ms.
        destroyScope.launch {
            try {
                withTimeout(1000) { // Timeout of 1000 ms
                    while (!isDestroyed()) {
                        delay(50)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                // Cancel the running scope if the block takes longer than 1000 ms
                coroutineScope.safeCancel()
                // On timeout, requests still pending are dropped.
                requestQueue.clear()
            }
            // Covers the case where the loop's completion handler never runs.
            destroyed.set(true) // If job is killed, we don't get to complete it so we set now
        }.invokeOnCompletion {
            try {
                // The helper scope is cancelled once its single wait has finished.
                destroyScope.safeCancel("NqsSession instance destroyed through destroy()")
            } catch (e: Exception) {
                // cancellation failures are ignored
            }
        }

        // These steps run at once, without waiting for the launched wait, so the wrapped session
        // is stopped while the loop may still be draining.
        removeListener()
        session.disposed()
        session.updateState(State.STOPPED)
    }

    /**
     * True once the request loop completes or destroy's wait ends, whichever comes first.
     */
    fun isDestroyed(): Boolean {
        return destroyed.get()
    }

}
