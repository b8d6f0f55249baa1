/*
 * Drives a screen for choosing a subscription period for one product and exposes the result as two
 * LiveData streams: one for navigation actions and one for UI state. The caller passes the product
 * to setProduct, which stores it, loads and publishes its plans, sets the title and records a
 * screen-view event. The screen then passes the chosen ProductDetails to setProductDetails, which
 * enables continuing. After that, onContinueClick emits a complete or resume action, depending on
 * existing subscriptions. Both tracking methods run through the base class's executeUseCase and
 * send an event only when a stored user exists.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import analytics.ScreenHierarchyMapper
import analytics2.PurchaseAnalytics
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.adverts.googleSkus
import app.billing.usecase.QueryProductDetailsUseCase
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.ui2.displayName
import app.ui2.sortYearFirst
import app.usecase.GetCurrentUserUseCase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import com.android.billingclient.api.ProductDetails

class MbChoosePeriodSubscriptionViewModel(
    private val getProductsByIdUseCase: QueryProductDetailsUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker
) : BaseViewModel() {

    /**
     * Carries one-off navigation signals (start, resume, complete) that the screen reacts to,
     * separate from the rendered state in uiState.
     */
    private val _action: MutableLiveData<PurchaseAction> = MutableLiveData()
    val action: LiveData<PurchaseAction> = _action

    private val _uiState: MutableLiveData<PurchaseUiState> = MutableLiveData()
    val uiState: LiveData<PurchaseUiState> = _uiState

    private var productDetails: ProductDetails? = null
    /**
     * Set only by setProduct, so calling updateTitle first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var product: Product

    /**
     * Queues the back-button event before emitting the start action.
     */
    fun onPurchaseStart(dataSubscription: PurchaseAnalytics) {
        sendBackTelemetry(dataSubscription)
        _action.value = PurchaseAction.PurchaseActionStart
    }

    fun onContinueClick() {
        // Continue does nothing until setProductDetails has stored a plan, so no action is emitted
        // before a selection.
        if (productDetails != null) {
            // Existing active subscriptions send the flow to completion; otherwise it resumes the
            // purchase.
            if (SubscriptionsUtils.hasActiveSubscriptions()) {
                _action.value = PurchaseAction.PurchaseActionComplete
            } else {
                _action.value = PurchaseAction.PurchaseActionResume
            }
        }
    }

    fun setProduct(
        product: Product,
        mainProduct: Product?,
        purchaseAnalytics: PurchaseAnalytics,
        fromModal: Boolean
    ) {
        // The product must be stored before updateTitle runs, because updateTitle reads it.
        this@MbChoosePeriodSubscriptionViewModel.product = product
        getPlans(product)
        updateTitle(mainProduct, fromModal)
        sendTelemetry(purchaseAnalytics)
    }

    fun updateTitle(
        mainProduct: Product?,
        fromModal: Boolean
    ) {
        val title: String
        // The combined title is used only when a main product exists and the screen was not opened
        // from a modal. For example, "Main" and "Monthly" give "Main  Monthly", with two spaces
        // between them. Every other case shows just the product's name.
        if (mainProduct != null && !fromModal) {
            title = "${mainProduct.displayName()}  ${product.displayName()}"
            _uiState.postValue(PurchaseUiState.MessageState(name = title))
        } else {
            title = product.displayName()
            _uiState.postValue(PurchaseUiState.MessageState(name = title))
        }
    }

    fun getPlans(product: Product) {
        executeUseCase(
            { // onStart
                // The product's store SKUs are queried, and the returned details are sorted with
                // yearly plans first before being published together with the product.
                val skus = product.googleSkus()
                val detailsProducts = getProductsByIdUseCase.execute(skus)
                _uiState.value =
                    PurchaseUiState.ProductsState(detailsProducts.sortYearFirst(), product)
            },
            {})
    }

    /**
     * The enabled state is posted before the details are stored. Because postValue delivers later,
     * observers cannot see it before productDetails is assigned.
     */
    fun setProductDetails(productDetails: ProductDetails) {
        _uiState.postValue(PurchaseUiState.EnabledState(enable = true))
        this@MbChoosePeriodSubscriptionViewModel.productDetails = productDetails
    }

    @VisibleForTesting
    fun sendTelemetry(purchaseAnalytics: PurchaseAnalytics) {
        // The error handler is empty, so a failed user lookup or tracking call shows nothing on
        // the screen.
        executeUseCase(
            onError = {},
            onStart = {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.trackPurchaseScreen(
                        analyticsHierarchy = ScreenHierarchyMapper(
                            screenName = CommonScreenNames.SUBSCRIPTION_CHOOSE_PAYMENT
                        ).buildHierarchy(),
                        userAnalytics = user.toUserModel(),
                        appAnalytics = createAppInfo(),
                        purchaseAnalytics = purchaseAnalytics
                    )
                }
            }
        )
    }

    @VisibleForTesting
    fun sendBackTelemetry(dataSubscription: PurchaseAnalytics) {
        // NonCancellable lets the user lookup and the back event finish even if the enclosing
        // coroutine is cancelled, for example while the screen is closing.
        executeUseCase(
            onError = {},
            onStart = {
                withContext(NonCancellable) {
                    val user = getStoredUserUseCase.execute(Unit)
                    user?.let {
                        telemetry.trackPurchase(
                            action = "cta",
                            label = CommonInteractionValues.SUBSCRIPTION_BACK.toString(),
                            userAnalytics = user.toUserModel(),
                            appAnalytics = createAppInfo(),
                            analyticsHierarchy = ScreenHierarchyMapper(
                                screenName = CommonScreenNames.SUBSCRIPTION_CHOOSE_PAYMENT
                            ).buildHierarchy(),
                            purchaseEvents = dataSubscription
                        )
                    }
                }
            }
        )
    }
}
