package com.npaw.analytics.session

import android.app.Application

import com.npaw.analytics.utils.Log.analytics
import com.npaw.core.CoreAnalytics
import com.npaw.core.listeners.background.BackgroundDetectionListener
import com.npaw.core.options.AnalyticsOptions
import com.npaw.core.sessions.NqsSession
import com.npaw.core.sessions.OnSendRequestListener
import com.npaw.core.util.StringUtil
import com.npaw.shared.core.EventConsumer
import com.npaw.shared.core.HttpMethod
import com.npaw.shared.core.params.repository.ParamsRepositoryImpl
import com.npaw.shared.core.sessions.Session.State as SessionState
import com.npaw.shared.extensions.Log

import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

open class Session internal constructor(
    val coreAnalytics: CoreAnalytics,
    private val analyticsOptions: AnalyticsOptions,
    private val application: Application,
    private val eventConsumer: EventConsumer,
    private val httpMethod: HttpMethod
) {
    private val arrayOnSendRequestListener = Collections.synchronizedList(mutableListOf<OnSendRequestListener>())
    private val arrayOnSessionExpiredListener = Collections.synchronizedList(mutableListOf<OnSessionExpiredListener>())
    val sessionParams by lazy {
        SessionParams(analyticsOptions, application.applicationContext)
    }

    // Listener to handle state updates
    private val sessionListener: (SessionState, SessionState) -> Unit by lazy {
        { _, new ->
            // Notify the expiration listeners when the session expires
            if (new == SessionState.EXPIRED) {
                Log.analytics.verbose("Session ${activeSession?.config?.token} has expired.")
                arrayOnSessionExpiredListener.forEach { it.onSessionExpired() }
            }
        }
    }

    /**
     * Coroutine scope used to launch the destruction of still-alive child NqsSessions.
     * Inherits the exception handler for destruction-related errors.
     */
    private val destroyScope = CoroutineScope(
        Dispatchers.Default + CoroutineExceptionHandler { _, throwable ->
            Log.core.error("Error destroying Session: $throwable")
        }
    )

    /**
     * Currently active NQS infinity session.
     * When set, the session is tracked in the still-alive sessions and
     * destroyed sessions are removed from them.
     */
    internal var activeSession: NqsSession? = null
        set(newActive) {
            // The setter locks the list because the destroy() wait loop reads it from another
            // thread. Destroyed sessions are pruned here, and the new one is added only if it is
            // not already tracked.
            synchronized(stillAliveSessions) {
                // Add the new session to the list if it's not already there.
                var alreadyPresent = false
                // An explicit iterator is used so destroyed entries can be removed during the same
                // pass without a ConcurrentModificationException.
                val iterator = stillAliveSessions.iterator()
                while (iterator.hasNext()) {
                    val session = iterator.next()
                    if (session == newActive) {
                        alreadyPresent = true
                    }
                    // Remove destroyed sessions from the list.
                    if (session.isDestroyed) {
                        iterator.remove()
                    }
                }
                if (!alreadyPresent) {
                    stillAliveSessions.add(newActive)
                }
            }

            // The field is assigned only after the session is tracked, so destroy() always sees it
            // in stillAliveSessions.
            field = newActive
        }

    // Internal states
    @Volatile
    var isDestroyed: Boolean = false
        private set

    @Volatile
    var isDestroying: Boolean = false
        private set

    /**
     * List of still-alive NQS child sessions that are awaiting response or have
     * pending async work.
     */
    private val stillAliveSessions by lazy {
        Collections.synchronizedList(mutableListOf<NqsSession>())
    }

    /**
     * A flag to prevent multiple calls to start() or stop() from being executed.
     */
    private val isSessionStarted: AtomicBoolean = AtomicBoolean(false)

    /**
     * Listener for background detection, used to stop beats when the app goes to the background
     * and restart them when it comes back to the foreground.
     */
    private val backgroundDetectionListener = object : BackgroundDetectionListener {
        override fun onEnterBackground() {
            if (isStarted() && analyticsOptions.isAutoDetectBackground) {
                activeSession?.stopBeats()
            }
        }

        override fun onEnterForeground() {
            // recoverSession() returns true only after it has restarted an expired session.
            // start() already begins beats on that new session, so beats are started here only
            // when nothing was recovered.
            if (isStarted() && analyticsOptions.isAutoDetectBackground && !recoverSession()) {
                activeSession?.startBeats()
            }
        }
    }

    // Initialization: Register background listener as early as possible
    init {
        // This listener stays registered until destroy() removes it.
        coreAnalytics.addBackgroundDetectionListener(backgroundDetectionListener)
    }

    private fun clearOnSendRequestListener() {
        arrayOnSendRequestListener.clear()
    }

    private fun clearOnSessionExpiredListener() {
        arrayOnSessionExpiredListener.clear()
    }

    /**
     * Each call creates a fresh core session. The previous active session is not destroyed here;
     * it stays tracked until it is destroyed.
     */
    private fun createNewSession() {
        activeSession = NqsSession(
            eventConsumer = eventConsumer,
            httpMethod = httpMethod,
            coreAnalytics = coreAnalytics,
            paramsRepository = ParamsRepositoryImpl(
                paramsProvider = SessionParamsProvider(analyticsOptions, coreAnalytics, this),
                logger = Log.analytics,
                stringUtil = StringUtil
            ),
            arrayOnSendRequestListener = arrayOnSendRequestListener,
            session = coreAnalytics.generateNewSession()
        )
        activeSession?.addStateListener(sessionListener)
    }

    /**
     * This returns false when there is no active session or it has not expired. Otherwise it
     * destroys the expired session and opens a new one.
     */
    private fun recoverSession(): Boolean {
        return activeSession?.let { active ->
            val isExpired = active.isExpired
            if (isExpired) {
                activeSession?.destroy()

                /**
                 * If we set it to true, the start() method will not execute. We set it to false to let it execute
                 */
                isSessionStarted.set(false)
                // The flag was reset above because start() returns early while it is true.
                start()
            }

            isExpired
        } ?: false
    }

    /**
     * Adds the specified OnSendRequestListener to the list of listeners for this instance.
     *
     * This method checks if the provided listener is already present in the collection of listeners
     * to avoid duplicates. If the listener is not already present, it is added to the list.
     *
     * @param onSendRequestListener The listener to be added.
     */
    fun addOnSendRequestListener(onSendRequestListener: OnSendRequestListener) {
        if (arrayOnSendRequestListener.contains(onSendRequestListener)) {
            return
        }
        arrayOnSendRequestListener.add(onSendRequestListener)
    }

    /**
     * Adds the specified OnSessionExpiredListener to the list of listeners for this instance.
     *
     * This method checks if the provided listener is already present in the collection of listeners
     * to avoid duplicates. If the listener is not already present, it is added to the list.
     *
     * @param onSessionExpiredListener The listener to be added.
     */
    fun addOnSessionExpiredListener(onSessionExpiredListener: OnSessionExpiredListener) {
        if (arrayOnSessionExpiredListener.contains(onSessionExpiredListener)) {
            return
        }
        arrayOnSessionExpiredListener.add(onSessionExpiredListener)
    }

    /**
     * Destroys the current session, releasing all resources and listeners associated with it.
     * This is a safe operation that ensures all still-alive sessions are destroyed before
     * marking this instance as fully destroyed.
     */
    fun destroy() {
        // Safety guards — check outside coroutine to avoid launching when unnecessary
        if (isDestroying || isDestroyed) {
            return
        }
        // This is set before stop() so the wait loop in stop() exits early instead of running
        // until its timeout.
        isDestroying = true
        Log.analytics.warn("Session instance destroyed through destroy()")

        // Stop the current session
        stop()

        // Once removed, background and foreground changes can no longer start or stop beats on
        // this instance.
        coreAnalytics.removeBackgroundDetectionListener(backgroundDetectionListener)

        // Schedule listener removal and scope cancellation AFTER all child sessions
        // are destroyed
        destroyScope.launch {
            // Wait for all still-alive sessions to be destroyed, with a safety timeout
            try {
                // This waits at most 1000 ms, checking every 50 ms (about 20 checks). A timeout is
                // caught, and execution falls through to the forced destroy below.
                withTimeout(1_000) {
                    // The check runs inside the lock because any() iterates the synchronized list.
                    while (synchronized(stillAliveSessions) {
                            stillAliveSessions.any { !it.isDestroyed }
                        }) {
                        delay(50)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                Log.analytics.error("Timeout while waiting for Session to be destroyed. Destroyed Session only.")
            }

            // Destroy all the children sessions if anything has been missed
            synchronized(stillAliveSessions) {
                // This destroys any children still alive after the wait. isDestroyed is set under
                // the same lock.
                stillAliveSessions.forEach { it.destroy() }

                isDestroyed = true

                // Prevent holding references to previous sessions - should be empty by now
                stillAliveSessions.clear()
            }
        }.invokeOnCompletion {
            // Cleanup listeners synchronously after all children are destroyed
            clearOnSendRequestListener()
            // invokeOnCompletion also runs when the coroutine fails or is cancelled, so both
            // listener lists are always cleared.
            clearOnSessionExpiredListener()

            // Cancel the destroy scope to prevent further coroutine launches
            try {
                destroyScope.cancel("Session instance destroyed through destroy()")
            } catch (_: Exception) { /* Ignore cancel errors */ }
        }
    }

    /**
     * Sends an event with no parameters.
    */
    fun event() {
        event(null, hashMapOf())
    }

    /**
     * Checks if the currently active session has expired.
     *
     * @return `true` if the session has expired, `false` otherwise.
     */
    fun isExpired(): Boolean {
        // This returns false whenever the session is not started, even if the last active session
        // has expired.
        return isSessionStarted.get() && activeSession?.isExpired == true
    }

    /**
     * Checks if the session has started.
     *
     * This property returns `true` if the session has already been started, `false` otherwise.
     * The session is considered started when it has been successfully initialized.
     */
    fun isStarted(): Boolean {
        return isSessionStarted.get()
    }

    /**
     * Removes the specified OnSendRequestListener from the list of listeners maintained by this instance.
     * If the listener is found in the list, it will be removed.
     * If the listener is not found, this method has no effect.
     *
     * @param onSendRequestListener The OnSendRequestListener to remove from the list.
     */
    fun removeOnSendRequestListener(onSendRequestListener: OnSendRequestListener) {
        arrayOnSendRequestListener.remove(onSendRequestListener)
    }

    /**
     * Removes the specified [OnSessionExpiredListener] from the list of listeners maintained by this instance.
     * If the listener is found in the list, it will be removed.
     * If the listener is not found, this method has no effect.
     *
     * @param onSessionExpiredListener The [OnSessionExpiredListener] to remove from the list.
     */
    fun removeOnSessionExpiredListener(onSessionExpiredListener: OnSessionExpiredListener) {
        arrayOnSessionExpiredListener.remove(onSessionExpiredListener)
    }

    /**
     * Starts a new session and sends the start request with the given parameters.
     */
    @JvmOverloads
    open fun start(params: Map<String, String>? = hashMapOf()) {
        // getAndSet makes start() run only once until stop() or recoverSession() clears the flag.
        if (isSessionStarted.getAndSet(true)) {
            return
        }

        // A null params map is treated as empty.
        val safeParams = params ?: mutableMapOf()
        createNewSession()
        activeSession?.execute("infinity/session/start", safeParams)
        activeSession?.startBeats()
    }

    /**
     * Stops the session, waiting for its child sessions to finish before sending the stop request.
     */
    @JvmOverloads
    open fun stop(params: MutableMap<String, String>? = mutableMapOf()) {
        val safeParams = params ?: mutableMapOf()
        // getAndSet(false) lets only the first stop() after a start() proceed. The flag is cleared
        // at once, so start() can open a new session while this one is still finishing in the
        // background.
        if (isSessionStarted.getAndSet(false)) {
            activeSession?.let { active ->
                if (active.isExpired) {
                    active.destroy()
                } else {
                    active.updateState(SessionState.WILL_STOP)
                    // This scope is separate from destroyScope, so destroy() does not cancel it.
                    CoroutineScope(Dispatchers.Default).launch {
                        // If options are not given or equals to -1, 3 seconds is used as a limit in case a child session does not terminate its job
                        val timeout = analyticsOptions.appSessionStopTimeout.takeIf { it > 0 } ?: 3000L
                        withTimeoutOrNull(timeout) {
                            // This polls every 5 ms. It ends when all children are done, when
                            // destroy() begins, or at the timeout. withTimeoutOrNull returns null
                            // on timeout, and the stop request is still sent.
                            while (!active.areAllChildrenDone() && !isDestroying) {
                                delay(5)
                            }
                        }

                        // The same lambda is passed for both callbacks, so the session is
                        // destroyed and marked STOPPED whichever one execute invokes.
                        val performDestroyAndUpdateState = {
                            active.destroy()
                            active.updateState(SessionState.STOPPED)
                        }

                        // Beats are stopped before the stop request is sent.
                        active.stopBeats()
                        active.execute("infinity/session/stop", safeParams, performDestroyAndUpdateState, performDestroyAndUpdateState)
                    }
                }
            }
        }
    }

    /**
     * Sends an event with an optional name.
    */
    fun event(eventName: String?) {
        event(eventName, hashMapOf())
    }

    /**
     * Sends an event with an optional name and parameters.
     *
     * @param eventName The name of the event to be sent.
     * @param params The parameters associated with the event.
    */
    open fun event(eventName: String? = null, params: MutableMap<String, String>? = hashMapOf()) {
        val safeParams = params ?: mutableMapOf()
        eventName?.let {
            // The name is written into the caller's map and overwrites any existing "name" key.
            safeParams["name"] = it
        }
        // Nothing is sent if no session has been created yet.
        activeSession?.execute("infinity/session/event", safeParams)
    }
}
