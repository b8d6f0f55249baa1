/*
 * Hosts a WebView that loads a local HTML page, passing the configured CSS and JS locations as
 * query parameters, and forwards player and emitter events into that page as fireEvent JavaScript
 * calls. Events are held in pendingEvents until the page calls uiReady, and are then flushed in
 * arrival order. setPlayer moves the event subscriptions to the new player, builds a new
 * JavascriptPlayerBridge for the page and reloads it. A controller decides visibility through
 * setInternalUiVisible. dispose unregisters every handler and destroys the WebView; after that,
 * JavaScript calls only emit a Warning.
 */
package com.bitmovin.player.ui.web.bridge

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.view.SurfaceFactory
import com.bitmovin.player.ui.web.view.WebUiComponents
import app.cast.session.CastContext
import java.util.Collections
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

internal class WebUiManager(
    private val context: Context,
    private val userInterfaceApi: UserInterfaceApi,
    private val eventEmitter: InternalEventEmitter,
    private val scopeProvider: ScopeProvider,
    private val removeFromPlayerView: (WebView) -> Unit,
    private val addToPlayerView: (WebView) -> Unit,
    private val mainHandler: Handler,
    private val focusOnLoad: Boolean,
) : PlayerUiListener {
    private var player: Player? = null
    private var jsInterface: JavascriptPlayerBridge? = null
    /**
     * Set only by the page's uiReady callback and reset by dispose; while it is false, every event
     * is queued instead of sent.
     */
    private var uiReady = false

    /**
     * Reported by the page through setUiSizes after each requestUiSizes call; until the first
     * report, getUiTop and getUiBottom work with a UI height of 0.0.
     */
    private var uiWidth = 0.0
    private var uiHeight = 0.0

    private val webViewFactory: SurfaceFactory = WebUiComponents.create()
    /**
     * Created at construction and nulled by dispose; every later use goes through a null check.
     */
    private var webView: WebView? = webViewFactory.createWebView(context)

    private fun throwUnsupportedUi() {
        throw IllegalStateException("Unsupported Bitmovin Player UI used. Please use any Bitmovin Player UI 3.x.")
    }

    /**
     * The same lambda instances must be passed to off() that were passed to on(), so the handlers
     * are kept here keyed by event class rather than created again on each registration.
     */
    private val playerEventHandlers = HashMap<KClass<out Event>, (event: Event) -> Unit>()
    private val emitterEventHandlers = HashMap<KClass<out Event>, (event: Event) -> Unit>()

    private fun registerPlayerHandlers() {
        player?.let { currentPlayer ->
            playerEventHandlers.forEach { (type, handler) ->
                currentPlayer.on(type, handler)
            }
        }
    }

    private fun initEventHandlers() {
        playerEventHandlers.clear()
        registerHandlers(playerEventHandlers, WebEvents.getPlayerEventTypes())

        // Replaces the plain forwarder that registerHandlers may have put in for this type; a
        // missing device name becomes "remote device", keeping the original timestamp, and a Ready
        // event follows so the page refreshes its state.
        playerEventHandlers[PlayerEvent.CastStarted::class] = { event ->
            event as PlayerEvent.CastStarted

            val castEvent = if (event.deviceName == null) {
                PlayerEvent.CastStarted("remote device").apply {
                    timestamp = event.timestamp
                }
            } else {
                event
            }

            sendOrQueueEvent(castEvent)
            sendOrQueueEvent(PlayerEvent.Ready())
        }
        playerEventHandlers[PlayerEvent.CastStopped::class] = { event ->
            sendOrQueueEvent(event)
            sendOrQueueEvent(PlayerEvent.Ready())
        }

        playerEventHandlers[PlayerEvent.CastWaitingForDevice::class] = { event ->
            event as PlayerEvent.CastWaitingForDevice

            val castEvent = if (event.castPayload.deviceName == null) {
                // copy builds a new event, so the timestamp is set again to keep the time of the
                // original.
                event.copy(
                    event.castPayload.copy(deviceName = "remote device"),
                ).apply {
                    timestamp = event.timestamp
                }
            } else {
                event
            }

            sendOrQueueEvent(castEvent)
        }

        // Fullscreen events come from the internal emitter, not the player, so they are kept
        // separately and stay registered across player changes.
        emitterEventHandlers.clear()
        registerHandlers(emitterEventHandlers, WebEvents.getFullscreenEventTypes())
    }

    private fun registerEmitterHandlers() {
        emitterEventHandlers.forEach { (type, handler) ->
            eventEmitter.on(type, handler)
        }
    }

    private val uiController: ControlsVisibilityManager

    /**
     * The controller is created while player is still null; emitter handlers are registered here,
     * but player handlers only once setPlayer supplies a player.
     */
    init {
        uiController =
            webViewFactory.createController(
                scopeProvider,
                player,
                ::setInternalUiVisible,
            )

        webView?.let {
            it.background = null
            it.setBackgroundColor(Color.TRANSPARENT)
            it.layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                )
            if (EnvironmentUtil.isDebuggable()) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            addToPlayerView(it)

            val webSettings: WebSettings = it.settings
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = true
            if (focusOnLoad) {
                it.requestFocus()
            }
        }

        initEventHandlers()
        registerEmitterHandlers()
    }

    private fun unregisterPlayerHandlers() {
        player?.let { currentPlayer ->
            playerEventHandlers.forEach { (type, handler) ->
                currentPlayer.off(type, handler)
            }
        }
    }

    private fun unregisterEmitterHandlers() {
        emitterEventHandlers.forEach { (type, handler) ->
            eventEmitter.off(type, handler)
        }
    }

    fun isVisible(): Boolean {
        return webView?.visibility == View.VISIBLE
    }

    fun requestUiSizes() {
        runJavaScript("requestUiSizes();")
    }

    // PlayerUiListener implementation
    override fun onUiManagerInitializationError(error: String) {
        // Posting to the main handler makes the exception surface on the main thread instead of on
        // the thread that called the listener.
        ThreadingUtil.runOnMainThread(mainHandler) {
            throwInitError(error)
        }
    }

    override fun onUnsupportedUiVersionDetected() {
        ThreadingUtil.runOnMainThread(mainHandler) {
            throwUnsupportedUi()
        }
    }

    override fun setUiSizes(width: Double, height: Double) {
        uiWidth = width
        uiHeight = height
    }

    override fun uiReady() {
        // The flag is set before flushing because flushPendingEvents returns early while it is
        // false; requestUiSizes then asks the page to report its sizes.
        uiReady = true
        flushPendingEvents()
        requestUiSizes()
    }

    fun getUiBottom(): Double {
        val wv = webView ?: return 0.0
        // Bottom edge of the WebView minus the UI height, e.g. top 0, height 1080 and uiHeight 120
        // give 960.
        return (wv.top + wv.height) - uiHeight
    }

    fun getUiTop(): Double {
        val wv = webView ?: return 0.0
        // E.g. top 0 and uiHeight 120 give 120.
        return wv.top + uiHeight
    }

    private suspend fun setInternalUiVisible(isVisible: Boolean) {
        // Visibility must change on the main thread, since the controller calls this from a
        // coroutine.
        withContext(Dispatchers.Main) {
            webView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    fun setPlayer(
        player: Player?,
        uiConfig: UiConfig.WebUi,
    ) {
        // Passing the same player again returns here, so its uiConfig is not applied either.
        if (this.player == player) return

        // Must run before the reference is replaced, because unregisterPlayerHandlers removes the
        // handlers from whatever this.player holds.
        unregisterPlayerHandlers()
        this.player = player
        uiController.setEmitter(player)

        if (player != null) {
            registerPlayerHandlers()

            // A player that is already casting produces no CastStarted event of its own, so one is
            // sent with the current session's device name, or "remote device" when no name is
            // available.
            if (player.isCasting) {
                val sessionManager = CastContext.getSharedInstance(context).sessionManager
                val session = sessionManager.currentCastSession
                val deviceName = session?.castDevice?.friendlyName ?: "remote device"
                sendOrQueueEvent(PlayerEvent.CastStarted(deviceName))
            }
        }

        // Also runs for a null player; createUiInterface then yields null, which disposes the old
        // bridge without adding a new one.
        applyWebUiConfig(uiConfig)
    }

    fun setUiSuspended(isSuspended: Boolean) {
        uiController.setEnabled(!isSuspended)
    }

    private fun sendEventToWebUi(event: Event) {
        // The JSON is URL-encoded and passed with the handler name as two JavaScript string
        // arguments to the page's fireEvent function.
        val json = JsonConverter.getWebUi().encodeToString(event)
        val eventString = "${WebEvents.getEventHandlerName(event).toJsString()}, "
        val jsonString = WebEvents.encodeUrl(json)
        val call = "fireEvent($eventString${jsonString.toJsString()});"

        runJavaScript(call)
    }

    /**
     * Kept across setPlayer calls: a location that fails isValidUrl leaves the earlier value in
     * place. dispose clears all three.
     */
    private var jsLocation: String = ""
    private var cssLocation: String = ""
    private var supplementalCssLocation: String = ""

    private fun createUiInterface(uiConfig: UiConfig.WebUi): JavascriptPlayerBridge? =
        player?.let { player ->
            JavascriptPlayerBridge(
                webUiPlayerCommands = player,
                userInterfaceApi = userInterfaceApi,
                uiResponseHandler = this,
                poster = player,
                scopeProvider = scopeProvider,
                adSource = AdStateTracker(player),
                uiConfig = uiConfig,
            )
        }

    fun dispose() {
        // Handlers are removed first so that no event is sent to a WebView that is being
        // destroyed.
        unregisterPlayerHandlers()
        unregisterEmitterHandlers()

        uiReady = false

        uiController.dispose()

        webView?.let { wv ->
            removeFromPlayerView(wv)

            wv.destroy()
            webView = null
        }

        jsInterface?.dispose()
        jsInterface = null

        jsLocation = ""
        cssLocation = ""
        supplementalCssLocation = ""
    }

    private fun throwInitError(error: String) {
        throw IllegalStateException("Initializing the Bitmovin Player UI failed. $error")
    }

    private fun loadUrl(
        webView: WebView,
        url: String,
    ) {
        webView.loadUrl(url)
    }

    /**
     * Also serves as the lock in sendOrQueueEvent and flushPendingEvents, so that queuing and
     * flushing never interleave.
     */
    private val pendingEvents: MutableList<Event> = Collections.synchronizedList(mutableListOf())

    private fun runJavaScript(jsCall: String) {
        ThreadingUtil.runOnMainThread(mainHandler) {
            evaluateJs(jsCall)
        }
    }

    private fun evaluateJs(jsCall: String) {
        // The early return skips the warning; the warning is emitted only once the WebView has
        // been destroyed.
        webView?.let {
            it.evaluateJavascript(jsCall, null)
            return
        }

        eventEmitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.General,
                "Call could not be relayed to Web UI. No WebView available.",
            ),
        )
    }

    fun setCustomMessageHandler(customMessageHandler: CustomMessageHandler?) {
        // A null handler, or one without a JavaScript interface, only removes whatever was
        // registered under the client name.
        webView?.let { wv ->
            attachJavascriptInterface(wv, customMessageHandler?.javascriptInterface, CLIENT_JS_INTERFACE)
            customMessageHandler?.javascriptInterface?.let { customMessageHandler.setWebView(wv) }
        }
    }

    private fun attachJavascriptInterface(
        webView: WebView,
        `object`: Any?,
        name: String,
    ) {
        // Removing first means a second attach under the same name replaces the old object instead
        // of adding to it.
        webView.removeJavascriptInterface(name)

        // Only the player interface name owns the bridge: the old bridge is disposed and replaced,
        // even by null, while other names change only the WebView registration.
        if ((`object` == null || `object` is JavascriptPlayerBridge) && name == PLAYER_JS_INTERFACE) {
            jsInterface?.dispose()

            jsInterface = `object` as JavascriptPlayerBridge?
        }

        `object`?.let {
            webView.addJavascriptInterface(it, name)
        }
    }

    fun setUiEnabled(enabled: Boolean) {
        uiController.setSuppressed(!enabled)
    }

    private fun registerHandlers(
        map: MutableMap<KClass<out Event>, (event: Event) -> Unit>,
        events: List<KClass<out Event>>,
    ) {
        events.forEach { type ->
            map[type] = { e -> sendOrQueueEvent(e) }
        }
    }

    private fun sendOrQueueEvent(event: Event) {
        synchronized(pendingEvents) {
            // Queuing while older events are still waiting keeps them in order: if uiReady turns
            // true before the flush takes the lock, a new event would otherwise overtake the
            // queued ones.
            if (!uiReady || pendingEvents.size > 0) {
                pendingEvents.add(event)
                return
            }

            sendEventToWebUi(event)
        }
    }

    private fun flushPendingEvents() {
        if (!uiReady) return

        synchronized(pendingEvents) {
            while (pendingEvents.size > 0) {
                // Removing from index 0 sends events first in, first out, while the lock stays
                // held.
                sendEventToWebUi(pendingEvents.removeAt(0))
            }
        }
    }

    private fun applyWebUiConfig(uiConfig: UiConfig.WebUi) {
        uiConfig.cssLocation
            .takeIf { WebEvents.isValidUrl(it) }
            ?.let { cssLocation = it }

        uiConfig.supplementalCssLocation
            .takeIf { WebEvents.isValidUrl(it) }
            ?.let { supplementalCssLocation = it }

        uiConfig.jsLocation
            .takeIf { WebEvents.isValidUrl(it) }
            ?.let { jsLocation = it }

        webView?.let { wv ->
            val newUrl =
                (PLAYER_WEBVIEW_URL + "?uicss=" + WebEvents.encodeUrl(cssLocation)) +
                    "&uijs=" + WebEvents.encodeUrl(jsLocation) +
                    "&supplementaluicss=" + WebEvents.encodeUrl(supplementalCssLocation)

            // The bridge is attached before the page load is posted, so it is registered when the
            // page script starts.
            attachJavascriptInterface(wv, createUiInterface(uiConfig), PLAYER_JS_INTERFACE)

            ThreadingUtil.runOnMainThread(mainHandler) { loadUrl(wv, newUrl) }
        }
    }

    companion object {
        private const val CLIENT_JS_INTERFACE: String = "BMPCustomMessageHandler"
        private const val PLAYER_WEBVIEW_URL: String = "file:///android_asset/player-ui.html"
        private const val PLAYER_JS_INTERFACE: String = "Android"
    }
}
