/*
 * Runs a single-product purchase for a video and publishes the outcome to the screen.
 * startPurchase stores the video and trial id, getUser loads the stored user, and launchPurchase
 * runs the billing use case. The results go out on two LiveData streams of OneShot events:
 * pausedSheet tells the sheet to cancel, dismiss or resume, and purchaseState carries the
 * purchase, product details and user. Once the screen reports success, onPurchaseSuccess flags the
 * home for refresh, consumes the purchase and sends two telemetry events. Several lateinit fields
 * are set only along this path, so later steps check isInitialized where a field may still be
 * unset.
 */
package es.zenvivex.laligatv.mobile.features.purchases.product

import analytics2.PurchaseAnalytics
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.usecase.ConsumePurchaseUseCase
import app.billing.usecase.LaunchProductPurchaseInput
import com.android.billingclient.api.Purchase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents
import kotlinx.coroutines.withContext
import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import es.zenvivex.laligatvott.billing.usecase.LaunchProductPurchaseUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.consumable.OneShot
import app.extensions.priceAmount
import app.extensions.priceCurrencyCode
import analytics.ScreenHierarchyMapper
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import logging.ErrorLogger
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.adverts.PrefsStore
import com.android.billingclient.api.ProductDetails
import purchase.report.PurchaseReporter
import app.usecase.GetCurrentUserUseCase
import app.util.toFileName

class MbProductPurchaseViewModel(
    private val launchProductPurchaseUseCase: LaunchProductPurchaseUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val consumeProductUseCase: ConsumePurchaseUseCase,
    private val purchaseErrorReporter: PurchaseReporter,
    private val telemetry: AnalyticsTracker,
    private val clientId: String,
    private val isPro: Boolean,
    private val sharedPreferencesUtils: PrefsStore
) : BaseViewModel() {

    /**
     * Set only after launchProductPurchaseUseCase returns, so it stays uninitialized when the
     * launch fails or is cancelled.
     */
    lateinit var productDetailsPurchase: ProductDetails
    /**
     * Holds the token that consumeProduct later hands to the consume use case.
     */
    lateinit var purchase: Purchase
    /**
     * Assigned in getUser before launchPurchase runs, so the PurchaseRequest state can include it.
     */
    lateinit var user: UserBO

    lateinit var productSku: String
    /**
     * Written only by startPurchase and forwarded unchanged into LaunchProductPurchaseInput.
     */
    var freeTrialId: String? = null
        private set

    lateinit var video: VideoBO
    private val _pausedSheet = MutableLiveData<OneShot<PausedSheetEvent>>()
    val pausedSheet: LiveData<OneShot<PausedSheetEvent>> = _pausedSheet

    private val _purchaseState = MutableLiveData<OneShot<PurchaseState>>()
    val purchaseState: LiveData<OneShot<PurchaseState>> = _purchaseState

    /**
     * Empty until startPurchase sets it, and used as the report's categoryId.
     */
    private var videoId: String = ""

    /**
     * Builds analytics only when a video has been set. It takes the price from the product
     * details, the product id lowercased in the default locale and passed through toFileName, and
     * the video name, or "" when that name is null. If no video is set, it returns a default
     * PurchaseAnalytics.
     */
    private fun buildPurchaseAnalytics(): PurchaseAnalytics {
        return if (::video.isInitialized) {
            PurchaseAnalytics(
                category = "purchase",
                amount = productDetailsPurchase.priceAmount().toString(),
                productId = productDetailsPurchase.productId.lowercase(Locale.getDefault()).toFileName(),
                productName = video.name.orEmpty()
            )
        } else {
            PurchaseAnalytics()
        }
    }

    @VisibleForTesting
    fun getUser(productSku: String, freeTrialAvailable: Boolean) {
        // If no stored user exists, nothing is launched and no sheet event is emitted. Errors are
        // ignored.
        executeUseCase(
            block = {
                val userBO = getStoredUserUseCase.execute(Unit)
                userBO?.let {
                    user = it
                    launchPurchase(it.idUser, productSku, freeTrialAvailable)
                }
            },
            error = {}
        )
    }

    @VisibleForTesting
    fun launchPurchase(userId: String, productSku: String, freeTrialAvailable: Boolean) {
        // Stored before the use case runs, so telemetry can use it as a label even when the launch
        // fails.
        this.productSku = productSku
        // Emits PausedSheetCancel before awaiting billing. It stores details and purchase before
        // publishing PurchaseRequest, so onPurchaseSuccess later finds purchase initialized.
        executeUseCase(
            block = {
                _pausedSheet.value = OneShot(PausedSheetEvent.PausedSheetCancel)
                val launchPurchaseOutputData = launchProductPurchaseUseCase.execute(
                    LaunchProductPurchaseInput(
                        userId = userId,
                        productSku = productSku,
                        freeTrialAvailable = freeTrialAvailable,
                        freeTrialId = freeTrialId
                    )
                )
                productDetailsPurchase = launchPurchaseOutputData.productDetails
                purchase = launchPurchaseOutputData.purchase
                _purchaseState.value = OneShot(
                    PurchaseState.PurchaseRequest(
                        launchPurchaseOutputData.purchase,
                        launchPurchaseOutputData.productDetails,
                        user
                    )
                )
            },
            error = {
                if (it is BillingException) {
                    // Maps billing failures to sheet events. A user cancel dismisses the sheet. A
                    // billing disconnect is reported and logged and then resumes. Every other
                    // billing error and every non-billing exception resumes.
                    when (it.errorType) {
                        BillingErrorType.PURCHASE_CANCEL -> _pausedSheet.value = OneShot(PausedSheetEvent.PausedSheetDismiss)

                        BillingErrorType.BILLING -> {
                            // Passes no purchase or debug message, so the report's purchaseToken
                            // and debugMessage are null.
                            reportPurchase(
                                reportTag = PurchaseReportType.SERVICE_DISCONNECTED
                            )
                            ErrorLogger.log("BILLING CLIENT DISCONNECTED")
                            _pausedSheet.value = OneShot(PausedSheetEvent.PausedSheetResume)
                        }

                        else -> _pausedSheet.value = OneShot(PausedSheetEvent.PausedSheetResume)
                    }
                } else {
                    _pausedSheet.value = OneShot(PausedSheetEvent.PausedSheetResume)
                }
            }
        )
    }

    @VisibleForTesting
    fun reportPurchase(
        reportTag: PurchaseReportType,
        purchase: Purchase? = null,
        debugMessage: String? = null
    ) {
        // Falls back to "-" when the launch never returned product details.
        val sku = if (::productDetailsPurchase.isInitialized) {
            productDetailsPurchase.productId
        } else {
            "-"
        }
        // Sends the video id as category, typed as "Video", together with the resolved sku and the
        // user's id.
        purchaseErrorReporter.logPurchase(
            categoryId = videoId,
            categoryType = "Video",
            productId = sku,
            userId = user.idUser,
            purchaseToken = purchase?.purchaseToken,
            reportTag = reportTag,
            debugMessage = debugMessage
        )
    }

    @VisibleForTesting
    fun sendPPVTelemetry() {
        // Reloads the user on Dispatchers.IO and tracks "ppv-ok". The label is null when
        // productSku was never set, and nothing is sent when there is no stored user.
        executeUseCase(
            block = {
                withContext(Dispatchers.IO) {
                    val userBO = getStoredUserUseCase.execute(Unit)
                    userBO?.let {
                        telemetry.trackPurchase(
                            "ppv-ok",
                            if (::productSku.isInitialized) productSku else null,
                            it.toUserModel(),
                            createAppInfo(),
                            ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_TYP).buildHierarchy(),
                            buildPurchaseAnalytics()
                        )
                    }
                }
            },
            error = {}
        )
    }

    @VisibleForTesting
    fun sendProductTelemetry() {
        // Skipped entirely when no product details were obtained, because the analytics below read
        // price, currency and id from them.
        if (::productDetailsPurchase.isInitialized) {
            executeUseCase(
                block = {
                    val userBO = getStoredUserUseCase.execute(Unit)
                    userBO?.let {
                        // Adds the build flag and client id from the constructor. Currency falls
                        // back to "" when priceCurrencyCode returns null.
                        val purchaseAnalytics = PurchaseAnalytics(
                            category = "purchase",
                            amount = productDetailsPurchase.priceAmount().toString(),
                            isProd = isPro,
                            clientId = clientId,
                            currency = productDetailsPurchase.priceCurrencyCode() ?: "",
                            productId = productDetailsPurchase.productId,
                            productName = video.name.orEmpty()
                        )

                        // Sends the event name RecruitmentEvents.SUBSCRIPTION_OK as text, with the
                        // same hierarchy and app info as the pay-per-view event.
                        telemetry.trackPurchaseEvent(
                            event = RecruitmentEvents.SUBSCRIPTION_OK.toString(),
                            purchaseAnalytics = purchaseAnalytics,
                            userAnalytic = it.toUserModel(),
                            label = if (::productSku.isInitialized) productSku else null,
                            appAnalytics = createAppInfo(),
                            analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_TYP).buildHierarchy(),
                        )
                    }
                },
                error = {}
            )
        }
    }

    /**
     * The refresh flag is written directly. Consumption and both telemetry calls are each started
     * through executeUseCase with their errors ignored.
     */
    fun onPurchaseSuccess() {
        sharedPreferencesUtils.setRefreshHome(true)
        consumeProduct()
        sendPPVTelemetry()
        sendProductTelemetry()
    }

    fun startPurchase(
        productSku: String,
        video: VideoBO,
        freeTrialAvailable: Boolean = false,
        freeTrialId: String? = null
    ) {
        // Set before getUser so that reporting and analytics built during the purchase see this
        // video.
        this.videoId = video.id
        this.freeTrialId = freeTrialId
        this.video = video
        getUser(productSku, freeTrialAvailable)
    }

    @VisibleForTesting
    fun consumeProduct() {
        // Consumes only when a launch produced a purchase, using that purchase's token. A failure
        // is ignored.
        if (::purchase.isInitialized) {
            executeUseCase(
                block = {
                    val purchaseToken = purchase.purchaseToken
                    consumeProductUseCase.execute(purchaseToken)
                },
                error = {}
            )
        }
    }
}
