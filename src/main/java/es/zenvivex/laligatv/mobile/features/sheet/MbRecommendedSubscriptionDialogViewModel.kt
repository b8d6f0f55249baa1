/*
 * Backs the recommended-subscription sheet: start posts the sheet text for a product id, stores
 * the main product id and reports the screen view. onCancel and onAccept report the user's choice
 * and post a one-shot action. Every telemetry call reads the stored user and takes its screen name
 * from mainProductId, so start must run before the buttons if the sport screen name is to be used.
 */
package es.zenvivex.laligatv.mobile.features.sheet

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics2.PurchaseAnalytics
import config.AppConfigProvider
import app.consumable.OneShot
import app.extensions2.interestedModalText
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import analytics.ScreenHierarchyMapper

/**
 * ViewModel del diálogo de suscripción recomendada: muestra el texto del producto
 * y envía la telemetría de la visita, de la cancelación y de la aceptación.
 */
class MbRecommendedSubscriptionDialogViewModel(
    private val telemetry: AnalyticsTracker,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
) : BaseViewModel() {

    /**
     * Actions are wrapped in OneShot so the view can consume each one once; postValue lets them be
     * posted from any thread.
     */
    private val _results = MutableLiveData<OneShot<SheetAction>>()
    val results: LiveData<OneShot<SheetAction>> get() = _results
    private val _navigation = MutableLiveData<ModalSheetState>()
    val navigation: LiveData<ModalSheetState> get() = _navigation
    /**
     * Stays empty until start runs, so telemetry sent earlier resolves to the competition screen
     * name.
     */
    private var mainProductId = ""

    /**
     * Resolves the text for the id from the global app config and posts it as a text state for the
     * sheet.
     */
    fun openPurchase(id: String) {
        val modal = AppConfigProvider.config.interestedModalText(id)
        _navigation.postValue(ModalSheetState.Text(modal))
    }

    /**
     * A null or empty id selects the competition screen, and any other value selects the sport
     * screen; for example, "" gives COMPETITION and "x" gives SPORT.
     */
    fun resolveScreenName(mainProduct: String?): CommonScreenNames {
        return if (!mainProduct.isNullOrEmpty()) {
            CommonScreenNames.SUBSCRIPTION_DIALOG_RECOMMENDED_SPORT
        } else {
            CommonScreenNames.SUBSCRIPTION_DIALOG_RECOMMENDED_COMPETITION
        }
    }

    /**
     * Telemetry is only launched here, so the result is posted without waiting for it to finish.
     */
    fun onCancel() {
        sendTelemetryCancel()
        _results.postValue(OneShot(SheetAction.Confirm))
    }

    fun onAccept() {
        sendTelemetryRecommended()
        _results.postValue(OneShot(SheetAction.Cancel))
    }

    /**
     * Nothing is tracked when the use case returns null, and the empty onError discards any
     * failure.
     */
    fun sendTelemetry(purchaseAnalytics: PurchaseAnalytics) {
        launchSafe({
            getStoredUserUseCase.execute(Unit)?.let { bo ->
                val hierarchy = ScreenHierarchyMapper(resolveScreenName(mainProductId)).buildHierarchy()
                telemetry.trackPurchaseScreen(
                    hierarchy, bo.toUserModel(), createAppInfo(), purchaseAnalytics
                )
            }
        }, onError = { } )
    }

    @VisibleForTesting
    fun sendTelemetryCancel() {
        launchSafe({
            // Runs the user lookup and the tracking call on the IO dispatcher.
            withContext(Dispatchers.IO) {
                getStoredUserUseCase.execute(Unit)?.let { bo ->
                    telemetry.trackPurchase(
                        action = "cta",
                        label = CommonInteractionValues.NO_RECOMMENDED_SUBSCRIPTION.toString(),
                        userAnalytics = bo.toUserModel(),
                        appAnalytics = createAppInfo(),
                        analyticsHierarchy = ScreenHierarchyMapper(resolveScreenName(mainProductId))
                            .buildHierarchy(),
                        purchaseEvents = PurchaseAnalytics()
                    )
                }
            }
        }, onError = { })
    }

    @VisibleForTesting
    fun sendTelemetryRecommended() {
        launchSafe({
            withContext(Dispatchers.IO) {
                getStoredUserUseCase.execute(Unit)?.let { bo ->
                    telemetry.trackPurchase(
                        action = "cta",
                        label = CommonInteractionValues.GO_RECOMMENDED_SUBSCRIPTION.toString(),
                        userAnalytics = bo.toUserModel(),
                        appAnalytics = createAppInfo(),
                        analyticsHierarchy = ScreenHierarchyMapper(resolveScreenName(mainProductId))
                            .buildHierarchy(),
                        purchaseEvents = PurchaseAnalytics()
                    )
                }
            }
        }, onError = { })
    }

    fun start(
        id: String,
        purchaseAnalytics: PurchaseAnalytics,
        idMainProduct: String
    ) {
        openPurchase(id)
        // Assigned before sendTelemetry, so the screen view uses the new main product id.
        this.mainProductId = idMainProduct
        sendTelemetry(purchaseAnalytics)
    }

}
