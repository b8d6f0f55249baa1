/*
 * Runs a purchase-confirmation exchange over a websocket. subscribe stores the purchase and user,
 * opens the client with a listener that routes each callback to the handlers below, then connects.
 * Once open, a handshake and the purchase are sent, and incoming JSON events decide whether to
 * close and delete the purchase or close and ask for a retry. Close, error and completion
 * callbacks go through finishOrRetry and onConnectionFinished, which publish one-shot
 * SubscriptionState values. The shared subscribed flag decides how a close is handled, and
 * subscribe must run first because purchase and user are set there.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.squareup.moshi.Moshi
import app.config4.ConfigStore
import app.consumable.OneShot
import es.zenvivex.laligatv.mobile.features.purchases.websocket.dto.SubscriptionEvent
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.DeletePurchaseUseCase
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as DefaultValueAdapterFactory
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import app.security.UserSessionState
import app.subscription.usecase.ProcessPurchaseUseCase
import app.websocket.MessageListener
import app.websocket.WebSocketClient

class MbWebsocketRetryViewModel(
    private val mbWebSocketManager: WebSocketClient,
    private val userManager: UserSessionState,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val sendPurchaseUseCase: ProcessPurchaseUseCase,
    private val deletePurchaseUseCase: DeletePurchaseUseCase,
    private val appId: String,
    private val tenantId: String
) : BaseViewModel() {

    private lateinit var user: UserBO
    private lateinit var purchase: PurchaseInfoBO
    /**
     * Becomes true once the connection opens or a result event arrives; while false, a close asks
     * the client to finish or retry.
     */
    private var subscribed = false
    /**
     * Holds up to the first 99 characters of the latest event's detail, or an empty string when
     * the event has none.
     */
    private var errorMessage = ""

    private val mutableState = MutableLiveData<OneShot<SubscriptionState>>()
    val state: LiveData<OneShot<SubscriptionState>> = mutableState

    /**
     * Built on first use and reused for every message; the Kotlin reflection factory lets Moshi
     * apply constructor default values of SubscriptionEvent.
     */
    private val subscriptionEventAdapter by lazy {
        val moshi = Moshi.Builder()
            .add(DefaultValueAdapterFactory())
            .build()
        moshi.adapter(SubscriptionEvent::class.java)
    }


    fun subscribe(purchase: PurchaseInfoBO, user: UserBO) {
        this.purchase = purchase
        this.user = user

        // The listener only forwards callbacks, so tests can drive the internal handlers directly.
        mbWebSocketManager.open(
            buildWebSocketUrl(),
            object : MessageListener {
                override fun onMessage(text: String?) = onMessageReceived(text)
                override fun onOpen() = onConnectionOpened()
                override fun onClosed() = onConnectionClosed()
                override fun onError(error: MbWebSocketError) = onConnectionError(error)
                override fun onComplete(isTimeout: Boolean) = onConnectionFinished(isTimeout)
            }
        )

        mbWebSocketManager.connect()
    }

    @VisibleForTesting
    internal fun onMessageReceived(message: String?) {
        message?.let {
            // Unparseable text is dropped by runCatching; a null parse result still refreshes the
            // token and falls into the else branch below.
            runCatching { subscriptionEventAdapter.lenient().fromJson(it) }.onSuccess { event ->
                refreshUserToken()
                val firstArgument = event?.arguments?.firstOrNull()
                // For example, success true closes, publishes Disconnected and deletes the stored
                // purchase; false closes, logs and publishes Connecting; a missing result only
                // records the detail and leaves the connection open.
                when (firstArgument?.result?.success) {
                    true -> {
                        // Set before disconnect so the close callback does not call finishOrRetry.
                        subscribed = true
                        disconnect()
                        postState(SubscriptionState.Disconnected)
                        deletePurchase()
                    }
                    false -> {
                        subscribed = true
                        disconnect()
                        errorMessage = event?.detail?.take(99) ?: ""
                        ErrorLogger.instance.error("SUBSCRIPTION WEBSOCKET ERROR: %s", errorMessage)
                        postState(SubscriptionState.Connecting)
                    }
                    else -> {
                        errorMessage = event?.detail?.take(99) ?: ""
                    }
                }
            }
        }
    }

    @VisibleForTesting
    internal fun onConnectionClosed() {
        // Once subscribed, a close is treated as expected and triggers nothing here.
        if (!subscribed) mbWebSocketManager.finishOrRetry(false, false)
    }

    @VisibleForTesting
    internal fun onConnectionOpened() {
        // Protocol handshake, terminated by the 0x1E record separator
        mbWebSocketManager.send("{\"protocol\":\"json\",\"version\":1}\u001E")
        subscribed = true
        sendPurchaseInfo()
    }

    @VisibleForTesting
    internal fun onConnectionError(error: MbWebSocketError) {
        // Only a confirmation timeout passes isTimeout = true; network and opening failures pass
        // false.
        val isTimeout = when (error) {
            MbWebSocketError.NetworkError -> false.also { ErrorLogger.instance.error("WEBSOCKET NETWORK ERROR") }
            MbWebSocketError.ConnectionFailed -> false.also { ErrorLogger.instance.error("WEBSOCKET FAILED OPENING") }
            MbWebSocketError.Timeout -> true.also { ErrorLogger.instance.error("SUBSCRIPTION CONFIRMATION TIMEOUT") }
        }

        // The subscribed flag is passed through, so it reflects whether the connection had opened
        // before the error.
        mbWebSocketManager.finishOrRetry(isTimeout, subscribed)
    }

    @VisibleForTesting
    internal fun onConnectionFinished(isTimeout: Boolean) {
        // A timeout refreshes the token before publishing Reconnecting; any other completion
        // publishes Connecting.
        if (isTimeout) {
            refreshUserToken()
            postState(SubscriptionState.Reconnecting)
        } else {
            postState(SubscriptionState.Connecting)
        }
    }

    @VisibleForTesting
    internal fun disconnect() {
        mbWebSocketManager.close()
    }

    @VisibleForTesting
    internal fun refreshUserToken() {
        executeUseCase(
            useCaseBlock = { withContext(NonCancellable) { refreshTokenUseCase.execute(Unit) } },
            onError = { }
        )
    }

    fun sendPurchaseInfo() {
        // Without the values from subscribe, nothing is sent: the connection is closed and
        // Connecting is published.
        if (::purchase.isInitialized && ::user.isInitialized) {
            executeUseCase(
                useCaseBlock = {
                    sendPurchaseUseCase.execute(purchase).let { result ->
                        if (result != true.toString()) {
                            disconnect()
                            // Sets the value directly, which LiveData allows only on the main
                            // thread, unlike postState.
                            mutableState.value = OneShot(SubscriptionState.Connecting)
                        }
                    }
                },
                onError = {
                    disconnect()
                    mutableState.value = OneShot(SubscriptionState.Connecting)
                }
            )
        } else {
            disconnect()
            mutableState.value = OneShot(SubscriptionState.Connecting)
        }
    }

    fun cancelConnection() {
        disconnect()
    }

    private fun postState(state: SubscriptionState) {
        // postValue works from any thread, but if several posts happen before the main thread
        // runs, only the last is delivered.
        mutableState.postValue(OneShot(state))
    }

    private fun deletePurchase() {
        executeUseCase(
            useCaseBlock = { deletePurchaseUseCase.execute(purchase.transactionId) },
            onError = { }
        )
    }

    private fun buildWebSocketUrl(): String {
        // userId serves as the token once any "Bearer " prefix is removed, so "Bearer abc" becomes
        // "abc".
        val token = userManager.userId?.replace("Bearer ", "")
        return "${ConfigStore.drmLicenseUrl}?x-tenant-id=${tenantId}&x-app-id=${appId}&access_token=${token}"
    }
}
