/*
 * Backs a bottom sheet that sells a pay-per-view video, exposing price and purchase state to the
 * UI through two LiveData streams. start must run first: it stores the video, tracks the screen
 * view and launches the billing use case with the activity, and the price is then fetched and
 * published. Buy, subscribe and collapse events become PurchaseSheetState values; buy and
 * subscribe also send purchase telemetry tagged with the stored video's name.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import android.app.Activity
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import app.billing.usecase.LaunchPurchaseUseCase
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import app.config4.ConfigStore
import kotlinx.coroutines.withContext
import es.zenvivex.laligatvott.billing.usecase.GetProductPriceUseCase
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.VideoBO
import app.extensions2.getPurchasableInAppName
import app.extensions2.isFreeAccessible
import app.video.findGoogleInApp
import kotlinx.coroutines.Dispatchers
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.adverts.PrefsStore
import analytics2.PurchaseAnalytics
import app.usecase.GetCurrentUserUseCase
import app.util.toFileName

class MbPPVSubscriptionSheetDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val getProductPriceUseCase: GetProductPriceUseCase,
    private val bindBillingActivityUseCase: LaunchPurchaseUseCase
) : BaseViewModel() {
    private val _priceState = MutableLiveData<PriceSheetState>()
    val priceState: LiveData<PriceSheetState> = _priceState

    private val _purchaseState = MutableLiveData<PurchaseSheetState>()
    val purchaseState: LiveData<PurchaseSheetState> = _purchaseState

    /**
     * Set only by start; sendPPVTelemetry reads it, and reading it before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var video: VideoBO

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase({
            // When no stored user is returned, no screen event is tracked.
            getStoredUserUseCase.execute(Unit)?.let {
                telemetry.trackScreen(
                    ScreenHierarchyMapper(CommonScreenNames.SUSCRIPCION_CONTENIDO_EXCLUSIVO).buildHierarchy(),
                    it.toUserModel(),
                    createAppInfo()
                )
            }
        }, {
            // No logic
        })
    }

    fun start(activity: Activity, video: VideoBO) {
        this.video = video
        sendTelemetry()
        bindActivity(activity, video)
    }

    @VisibleForTesting
    fun bindActivity(activity: Activity, video: VideoBO) {
        executeUseCase({
            bindBillingActivityUseCase.execute(activity)
        }, {
            // No logic
        }, {
            // The price is fetched only from the third callback handed to executeUseCase, not
            // directly from start.
            getPPVPrice(video)
        })
    }

    fun onSheetStateChanged(newState: Int) {
        // State 4: collapsed sheet
        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
            close()
        }
    }

    fun onBuyClicked(video: VideoBO) {
        // While this config flag is on, buying is refused with Error and no buy telemetry is sent.
        if (ConfigStore.isVideosSearchEnabled) {
            _purchaseState.postValue(PurchaseSheetState.Error)
        } else {
            // If no Google in-app product in the stored PPV list matches the video, the sku falls
            // back to an empty string and Purchase is still posted.
            val sku = video.findGoogleInApp(PrefsStore.getPpvProducts())?.sku.orEmpty()
            sendPPVTelemetry("buy-event")
            _purchaseState.postValue(PurchaseSheetState.Purchase(sku, video))
        }
    }

    fun close() {
        // Uses setValue, so close and onSubscribe must run on the main thread, unlike onBuyClicked
        // which uses postValue.
        _purchaseState.value = PurchaseSheetState.Closed
    }

    fun onSubscribe() {
        sendPPVTelemetry("subscribe")
        _purchaseState.value = PurchaseSheetState.Loading
    }

    @VisibleForTesting
    fun getPPVPrice(video: VideoBO) {
        // Free-accessible videos get a Regular price and all others a Discounted one.
        val onlyPPV = video.isFreeAccessible
        val productSKU = video.getPurchasableInAppName()
        executeUseCase({
            val price = getProductPriceUseCase.execute(productSKU)
            postPrice(price, onlyPPV)
        }, {
            // The second callback posts an empty price but keeps the same Regular or Discounted
            // choice.
            postPrice("", onlyPPV)
        })
    }

    @VisibleForTesting
    fun postPrice(price: String, onlyPPV: Boolean) {
        if (onlyPPV) {
            _priceState.value = PriceSheetState.Regular(price)
        } else {
            _priceState.value = PriceSheetState.Discounted(price)
        }
    }

    @VisibleForTesting
    fun sendPPVTelemetry(label: String) {
        executeUseCase({
            // The user lookup runs on the IO dispatcher; the explicit Unit type discards the user
            // that also returns.
            withContext<Unit>(Dispatchers.IO) {
                getStoredUserUseCase.execute(Unit)?.also {
                    telemetry.trackPurchase(
                        "cta",
                        label,
                        it.toUserModel(),
                        createAppInfo(),
                        ScreenHierarchyMapper(CommonScreenNames.SUSCRIPCION_FROM_VIDEO).buildHierarchy(video.name.lowercase().toFileName()),
                        PurchaseAnalytics()
                    )
                }
            }
        }, {
            // No logic
        })
    }
}
