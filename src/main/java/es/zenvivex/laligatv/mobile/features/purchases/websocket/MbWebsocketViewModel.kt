/*
 * Confirms a Play Billing purchase over a websocket and reports the result. startPurchase stores
 * the product details and user, then opens the socket with a listener that forwards each event to
 * a handler method. Once the socket opens, a JSON protocol handshake is sent and the purchase is
 * posted to the backend through ProcessPurchaseUseCase. The server's reply on the socket is parsed
 * as a SubscriptionEvent, and it decides which OK or KO telemetry is sent and which
 * SubscriptionState reaches liveResult. The shared opened flag tells finishOrRetry and
 * onConnectionClosed whether a connection or a final answer has already happened.
 */
package es.zenvivex.laligatv.mobile.features.purchases.websocket

import analytics2.PurchaseEventAnalytics
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.config4.ConfigStore
import app.consumable.OneShot
import app.mapper.toPurchaseInfoBOFromPurchase
import app.mapper.toPurchaseInfoBOWithCategoryType
import app.security.UserSessionState
import app.subscription.usecase.ProcessPurchaseUseCase
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import app.websocket.MessageListener
import app.websocket.WebSocketClient
import com.android.billingclient.api.Purchase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.Firebase.PUBLIC_EVENT_NAMES
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType
import es.zenvivex.laligatv.mobile.features.purchases.websocket.dto.SubscriptionEvent
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.usecase.authentication.RefreshTokenUseCase
import es.zenvivex.laligatvott.domain.usecase.subscription.SavePurchaseUseCase
import es.zenvivex.laligatvott.localData.enums.CategoryType
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as DefaultValueAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import purchase.report.PurchaseReporter
import com.android.billingclient.api.ProductDetails

/**
 * appId and tenantId go only into the socket URL, while postalCode and state go only into the
 * purchase info sent to the backend.
 */
class MbWebsocketViewModel(
    private val mbWebSocketManager: WebSocketClient,
    private val userManager: UserSessionState,
    private val purchaseErrorReporter: PurchaseReporter,
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val sendPurchaseUseCase: ProcessPurchaseUseCase,
    private val savePurchaseUseCase: SavePurchaseUseCase,
    private val telemetry: AnalyticsTracker,
    private val appId: String,
    private val tenantId: String,
    private val postalCode: String,
    private val state: String,
) : BaseViewModel() {

    /**
     * Set by startPurchase. logPurchaseReport reads it without a check, so reporting before
     * startPurchase throws UninitializedPropertyAccessException; sendPurchaseInfo checks
     * isInitialized first.
     */
    lateinit var user: UserBO
    private var freeTrialId: String? = null

    /**
     * Becomes true on open and on any definite success or failure reply; nothing in this class
     * sets it back to false.
     */
    private var opened = false

    /**
     * Same precondition as user: assigned only in startPurchase and read unchecked by
     * logPurchaseReport.
     */
    lateinit var productDetailsPurchase: ProductDetails
    /**
     * These purchase parameters keep their defaults unless setPurchaseParams is called before the
     * socket opens.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var categoryType: CategoryType = CategoryType.Empty
    private var productGroupId = ""
    /**
     * Holds the last server detail, cut to 99 characters, so that onConfirmationFailed can attach
     * it to KO telemetry. It stays empty if no failure detail has arrived.
     */
    private var errorMessage = ""

    private val mutableResult = MutableLiveData<OneShot<SubscriptionState>>()
    val liveResult: LiveData<OneShot<SubscriptionState>> = mutableResult

    /**
     * Built on the first socket message only, then reused.
     */
    private val subscriptionEventAdapter = lazy { createSubscriptionEventAdapter() }

    private fun createSubscriptionEventAdapter(): JsonAdapter<SubscriptionEvent> {
        // The Kotlin reflection factory lets absent JSON fields fall back to the Kotlin default
        // values in SubscriptionEvent.
        val moshi = Moshi.Builder()
            .add(DefaultValueAdapterFactory())
            .build()
        return moshi.adapter(SubscriptionEvent::class.java)
    }

    private fun buildSocketUrl(): String {
        // Strips a "Bearer " prefix, so "Bearer abc" becomes "abc". If userId is null, the string
        // template writes the text "null" into the URL.
        val accessToken = userManager.userId?.replace("Bearer ", "")
        return "${ConfigStore.drmLicenseUrl}?x-tenant-id=$tenantId&x-app-id=$appId&access_token=$accessToken"
    }

    /**
     * Only closes the socket; any close callback that follows still goes through
     * onConnectionClosed.
     */
    fun cancelPurchase() {
        closeSocket()
    }

    /**
     * The fields are assigned before the socket is opened because the listener callbacks read them
     * through sendPurchaseInfo and logPurchaseReport.
     */
    fun startPurchase(purchase: Purchase, productDetails: ProductDetails, user: UserBO, isProduct: Boolean) {
        this.productDetailsPurchase = productDetails
        this.user = user

        mbWebSocketManager.open(
            buildSocketUrl(),
            object : MessageListener {
                override fun onOpen() {
                    onOpened(purchase, isProduct)
                }

                override fun onMessage(text: String?) {
                    onSocketMessage(text, purchase, isProduct)
                }

                override fun onClosed() {
                    onConnectionClosed()
                }

                override fun onError(error: MbWebSocketError) {
                    onSocketError(error)
                }

                override fun onComplete(isTimeout: Boolean) {
                    onConfirmationFailed(purchase, isTimeout, isProduct)
                }
            }
        )
        // connect is called only after open has been given the URL and the listener.
        mbWebSocketManager.connect()
    }

    @VisibleForTesting
    fun closeSocket() {
        mbWebSocketManager.close()
    }

    @VisibleForTesting
    fun onConnectionClosed() {
        // A close before onOpen ends the attempt with no retry. After an open or a definite reply,
        // the close needs no action here.
        if (!opened) {
            mbWebSocketManager.finishOrRetry(false, false)
        }
    }

    @VisibleForTesting
    fun onOpened(purchase: Purchase, isProduct: Boolean) {
        // Protocol handshake, terminated by the record separator character
        mbWebSocketManager.send("{\"protocol\":\"json\",\"version\":1}\u001E")
        // Set before sendPurchaseInfo, so a close caused by a failed confirmation does not reach
        // finishOrRetry through onConnectionClosed.
        opened = true
        sendPurchaseInfo(purchase, isProduct)
    }

    @VisibleForTesting
    fun onSocketError(error: MbWebSocketError) {
        // Timeout is the only error that keeps retry allowed.
        var allowRetry = true

        when (error) {
            MbWebSocketError.ConnectionFailed -> {
                logPurchaseReport(PurchaseReportType.WEBSOCKET_FAILED_OPENING)
                ErrorLogger.logInstance.error("WEBSOCKET FAILED OPENING")
                allowRetry = false
            }
            MbWebSocketError.Timeout -> {
                logPurchaseReport(PurchaseReportType.SUBSCRIPTION_CONFIRMATION_TIMEOUT)
                ErrorLogger.logInstance.error("SUBSCRIPTION CONFIRMATION TIMEOUT")
            }
            MbWebSocketError.NetworkError -> {
                logPurchaseReport(PurchaseReportType.WEBSOCKET_NETWORK_ERROR)
                ErrorLogger.logInstance.error("WEBSOCKET NETWORK ERROR")
                allowRetry = false
            }
        }

        // For example, a Timeout after open calls finishOrRetry(true, true), and a
        // ConnectionFailed before open calls finishOrRetry(false, false).
        mbWebSocketManager.finishOrRetry(allowRetry, opened)
    }

    @VisibleForTesting
    fun onConfirmationFailed(purchase: Purchase, isTimeout: Boolean, isProduct: Boolean) {
        if (isProduct) {
            sendPurchaseInfoTelemetry(purchase, errorMessage, PUBLIC_EVENT_NAMES.PURCHASE_PPV_KO)
        } else {
            sendPurchaseInfoTelemetry(purchase, errorMessage, PUBLIC_EVENT_NAMES.PURCHASE_SUBSCRIPTION_KO)
        }
        if (isTimeout) {
            refreshUserToken()
            mutableResult.postValue(OneShot(SubscriptionState.Reconnecting))
        } else {
            mutableResult.postValue(OneShot(SubscriptionState.Connecting))
        }
    }

    @VisibleForTesting
    fun onSocketMessage(text: String?, purchase: Purchase, isProduct: Boolean) {
        // A null text is ignored. Parse exceptions are caught by runCatching, and since there is
        // no onFailure they are dropped. A null parse result falls to the else branch.
        text?.let {
            runCatching {
                subscriptionEventAdapter.value.lenient().fromJson(it)
            }.onSuccess {
                // The token is refreshed on every parsed message, whatever the outcome.
                refreshUserToken()
                // A missing arguments list, an empty list or a null result all give null here.
                val response = it?.arguments?.firstOrNull()?.result?.success
                when (response) {
                    true -> {
                        // Marking opened stops the close that follows from triggering
                        // finishOrRetry in onConnectionClosed.
                        opened = true
                        closeSocket()
                        if (isProduct) {
                            sendPurchaseInfoTelemetry(purchase, null, PUBLIC_EVENT_NAMES.PURCHASE_PPV_OK)
                        } else {
                            sendPurchaseInfoTelemetry(
                                purchase,
                                null,
                                PUBLIC_EVENT_NAMES.PURCHASE_SUBSCRIPTION_OK
                            )
                        }
                        mutableResult.postValue(OneShot(SubscriptionState.Disconnected))
                    }

                    false -> {
                        opened = true
                        closeSocket()
                        // For example, a 150-character detail keeps only its first 99 characters;
                        // a null event or detail gives "".
                        errorMessage = it?.detail?.take(99) ?: ""
                        logPurchaseReport(
                            PurchaseReportType.SUBSCRIPTION_WEBSOCKET_ERROR,
                            debugMessage = errorMessage
                        )
                        ErrorLogger.logInstance.error("SUBSCRIPTION WEBSOCKET ERROR: %s", errorMessage)
                        mutableResult.postValue(OneShot(SubscriptionState.Connecting))
                    }

                    else -> {
                        // An undecided reply is logged but leaves the socket open and posts no
                        // state, so the code waits for the next message.
                        errorMessage = it?.detail?.take(99) ?: ""
                        logPurchaseReport(
                            PurchaseReportType.SUBSCRIPTION_WEBSOCKET_ERROR,
                            debugMessage = errorMessage
                        )
                    }
                }
            }
        }
    }

    @VisibleForTesting
    fun refreshUserToken() {
        // The token refresh runs on the IO dispatcher.
        executeUseCase(
            block = { withContext(Dispatchers.IO) { refreshTokenUseCase.execute(Unit) } },
            doOnError = {}
        )
    }

    @VisibleForTesting
    fun logPurchaseReport(
        reportTag: PurchaseReportType,
        purchase: Purchase? = null,
        debugMessage: String? = null
    ) {
        // None of the calls in this class pass a purchase, so the purchase token argument they
        // send is null.
        purchaseErrorReporter.logPurchase(
            categoryId,
            categoryType.name,
            productDetailsPurchase.productId,
            user.idUser,
            purchase?.purchaseToken,
            reportTag,
            debugMessage
        )
    }

    /**
     * Called with the same purchase info whenever the backend confirmation is not "true" or
     * throws.
     */
    fun savePurchase(purchaseInfoBO: PurchaseInfoBO) {
        executeUseCase(
            block = { savePurchaseUseCase.execute(purchaseInfoBO) },
            doOnError = { }
        )
    }

    fun sendPurchaseInfo(purchase: Purchase, isProduct: Boolean) {
        // If startPurchase has not set both fields, nothing is sent; the socket is closed and
        // Connecting is posted.
        if (this::productDetailsPurchase.isInitialized && this::user.isInitialized) {
            // Both mappers take the same values, but the subscription one also receives
            // categoryType.
            val purchaseInfo = if (isProduct) {
                purchase.toPurchaseInfoBOFromPurchase(
                    user,
                    productDetailsPurchase,
                    categoryId,
                    categoryName,
                    postalCode,
                    state,
                    productGroupId,
                    freeTrialId
                )
            } else {
                purchase.toPurchaseInfoBOWithCategoryType(
                    user,
                    productDetailsPurchase,
                    categoryId,
                    categoryName,
                    categoryType,
                    postalCode,
                    state,
                    productGroupId,
                    freeTrialId
                )
            }
            executeUseCase(
                block = {
                    val response = sendPurchaseUseCase.execute(purchaseInfo)
                    if (response != "true") {
                        savePurchase(purchaseInfo)
                        logPurchaseReport(PurchaseReportType.SUBSCRIPTION_CONFIRMATION_ERROR)
                        sendPurchaseInfoTelemetry(
                            purchase,
                            response,
                            PUBLIC_EVENT_NAMES.PURCHASE_SUBSCRIPTION_KO
                        )
                        ErrorLogger.logInstance.error("SUBSCRIPTION CONFIRMATION ERROR")
                        closeSocket()
                        // On the "true" path nothing is posted here; the final state comes from
                        // the server's socket message.
                        mutableResult.value = OneShot(SubscriptionState.Connecting)
                    }
                },
                doOnError = {
                    savePurchase(purchaseInfo)
                    logPurchaseReport(PurchaseReportType.SUBSCRIPTION_CONFIRMATION_ERROR)
                    ErrorLogger.logInstance.error("SUBSCRIPTION CONFIRMATION ERROR")
                    closeSocket()
                    mutableResult.value = OneShot(SubscriptionState.Connecting)
                }
            )
        } else {
            // This branch uses the same closing step and state as a failed confirmation.
            closeSocket()
            mutableResult.value = OneShot(SubscriptionState.Connecting)
        }
    }

    @VisibleForTesting
    fun sendPurchaseInfoTelemetry(
        purchase: Purchase,
        errorDescription: String?,
        action: PUBLIC_EVENT_NAMES,
    ) {
        // The user is looked up from storage; if none is found, no telemetry is sent. A null
        // orderId is sent as "", along with the first 99 characters of the purchase token and the
        // first product id.
        executeUseCase(
            block = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.trackPurchaseInfo(
                        PurchaseEventAnalytics(
                            action.toString(),
                            purchase.orderId ?: "",
                            purchase.purchaseToken.substring(0, 99),
                            purchase.products.first(),
                            errorDescription
                        ),
                        user.toUserModel(),
                        createAppInfo(),
                    )
                }
            },
            doOnError = { }
        )
    }

    /**
     * The values persist across later purchases until this is called again. Omitting
     * productGroupId or freeTrialId resets them to "" and null.
     */
    fun setPurchaseParams(
        categoryId: String,
        categoryName: String,
        categoryType: CategoryType,
        productGroupId: String = "",
        freeTrialId: String? = null
    ) {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.categoryType = categoryType
        this.productGroupId = productGroupId
        this.freeTrialId = freeTrialId
    }
}
