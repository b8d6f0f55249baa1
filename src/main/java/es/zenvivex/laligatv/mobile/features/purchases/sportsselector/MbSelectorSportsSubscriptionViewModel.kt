/*
 * Backs the sports plan selection screen. onProductSelected stores the chosen plan, publishes its
 * group products and texts through events, and logs a screen view. toggleProductSelection then
 * builds a list of picked groups, and whether that list is empty drives EnabledChanged.
 * onContinuePressed and recommendedPlanPressed turn that state into a SportsSelectorState on
 * viewState, and onBackPressed resets it to Idle. recommendedPlanPressed does nothing until
 * onProductSelected has run at least once.
 */
package es.zenvivex.laligatv.mobile.features.purchases.sportsselector

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import analytics2.PurchaseAnalytics
import config.AppConfigProvider
import app.extensions2.interestedViewText
import app.mapper.productBOToProduct
import app.mapper.toProduct
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.usecase.subscription.GetProductUseCase
import es.zenvivex.laligatvott.localData.entities.GroupProduct
import es.zenvivex.laligatvott.localData.entities.Product
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ViewModel class responsible for managing the logic related to selecting sports subscriptions.
 *
 * @property getProductUseCase Use case to fetch the product information.
 * @property getStoredUserUseCase Use case to fetch the stored user information.
 * @property telemetry Analytics tracker for sending user interactions and screen names.
 */
class MbSelectorSportsSubscriptionViewModel(
    private val getProductUseCase: GetProductUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker
) : BaseViewModel() {

    /**
     * Navigation outcome of the screen (Idle, ProductSelected, Dismissed, ProductConfirmed),
     * written only by the press handlers.
     */
    private val mutableViewState = MutableLiveData<SportsSelectorState>()

    val viewState: LiveData<SportsSelectorState> = mutableViewState

    /**
     * Loaded texts, loaded groups and the continue enabled flag share this one LiveData, so each
     * new event replaces the previous value.
     */
    private val mutableEvents = MutableLiveData<SportsSelectorUiModel>()

    val events: LiveData<SportsSelectorUiModel> = mutableEvents

    /**
     * Plan from the last onProductSelected call; its mainProductId is what recommendedPlanPressed
     * looks up.
     */
    private var selectedProduct: Product? = null
    /**
     * Groups picked by the user, compared by GroupProduct equality; nothing in this class clears
     * the list.
     */
    private val selectedGroupProducts: MutableList<GroupProduct> = mutableListOf()

    private fun postPlan(planId: String) {
        // Texts come from the global app config, keyed by the plan's productId.
        val texts = AppConfigProvider.config.interestedViewText(planId)
        mutableEvents.postValue(SportsSelectorUiModel.TextsLoaded(texts))
    }

    fun postHasSelection() {
        // Reports true as soon as one group is picked; an empty list reports the continue action
        // as disabled.
        mutableEvents.postValue(SportsSelectorUiModel.EnabledChanged(selectedGroupProducts.isNotEmpty()))
    }

    fun toggleProductSelection(product: GroupProduct) {
        // Toggling an equal group a second time removes it, so the list never holds duplicates.
        if (selectedGroupProducts.contains(product)) {
            selectedGroupProducts.remove(product)
        } else {
            selectedGroupProducts.add(product)
        }
        postHasSelection()
    }

    fun onBackPressed() {
        // Back telemetry is started before the state resets to Idle.
        sendBackTelemetry()
        mutableViewState.value = SportsSelectorState.Idle
    }

    fun onContinuePressed() {
        // For example, one picked group is converted to a Product and selected, two or more groups
        // only dismiss the screen, and zero groups leave the state unchanged.
        when {
            selectedGroupProducts.size == 1 -> {
                val selectedProduct =
                    selectedGroupProducts.first().toProduct()
                mutableViewState.value = SportsSelectorState.ProductSelected(selectedProduct)
            }
            selectedGroupProducts.size > 1 -> {
                mutableViewState.value = SportsSelectorState.Dismissed
            }
            else ->{}
        }
    }

    fun onProductSelected(product: Product, dataSubscription: PurchaseAnalytics) {
        // Runs before the new plan is stored, so the flag reflects groups picked earlier, which
        // are kept across plan changes.
        postHasSelection()
        selectedProduct = product
        postPlan(product.productId)
        // Assigned with value rather than postValue, so it must run on the main thread and takes
        // effect immediately.
        mutableEvents.value = SportsSelectorUiModel.GroupsLoaded(product.products)
        this.sendTelemetry(dataSubscription)
    }

    fun recommendedPlanPressed() {
        executeUseCase({
            // Without a prior onProductSelected there is no plan to look up, so the press is
            // ignored.
            if(selectedProduct === null) return@executeUseCase

            val offerRecommended = getProductUseCase.execute(selectedProduct!!.mainProductId)
            // A null lookup result leaves both the state and the telemetry untouched.
            if (offerRecommended != null) {
                sendTelemetryRecommended()
                mutableViewState.value = SportsSelectorState.ProductConfirmed(
                    productBOToProduct(offerRecommended)
                )
            }
        }, {})
    }

    @VisibleForTesting
    fun sendBackTelemetry() {
        executeUseCase({
            withContext(Dispatchers.IO){
                // The event is sent only when the current user lookup returns a non-null user.
                val user = getStoredUserUseCase.execute(Unit)
                if(user!=null){
                    val screenMap = ScreenHierarchyMapper(screenName = CommonScreenNames.SUBSCRIPTION_SELECT_SPORT_PLAN).buildHierarchy()
                    // Reported as a cta interaction with the back label and an empty
                    // PurchaseAnalytics.
                    telemetry.trackPurchase(
                        action = "cta",
                        label = CommonInteractionValues.SUBSCRIPTION_BACK.toString(),
                        userAnalytics = user.toUserModel(),
                        appAnalytics = createAppInfo(),
                        analyticsHierarchy = screenMap,
                        purchaseEvents = PurchaseAnalytics()
                    )
                }
            }
        }, {})
    }

    @VisibleForTesting
    fun sendTelemetry(purchaseAnalytics: PurchaseAnalytics) {
        // Unlike the two cta helpers, this runs without switching to the IO dispatcher and
        // forwards the caller's PurchaseAnalytics as a screen view.
        executeUseCase({
            val user = getStoredUserUseCase.execute(Unit)
            if (user != null) {
                val screenNames = ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_SELECT_SPORT_PLAN).buildHierarchy()
                telemetry.trackPurchaseScreen(
                    userAnalytics = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    purchaseAnalytics = purchaseAnalytics,
                    analyticsHierarchy = screenNames
                )
            }
        }, {})
    }

    @VisibleForTesting
    fun sendTelemetryRecommended() {
        executeUseCase({
            withContext(Dispatchers.IO){
                val user = getStoredUserUseCase.execute(Unit)
                if(user!=null){
                    val screenMap = ScreenHierarchyMapper(screenName = CommonScreenNames.SUBSCRIPTION_SELECT_SPORT_PLAN).buildHierarchy()
                    // Same cta event shape as the back action; only the label differs, marking the
                    // recommended plan.
                    telemetry.trackPurchase(
                        action = "cta",
                        label = CommonInteractionValues.GO_RECOMMENDED_SUBSCRIPTION.toString(),
                        userAnalytics = user.toUserModel(),
                        appAnalytics = createAppInfo(),
                        analyticsHierarchy = screenMap,
                        purchaseEvents = PurchaseAnalytics()
                    )
                }
            }
        }, {})
    }
}
