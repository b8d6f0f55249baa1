/*
 * Drives a subscription plan selection screen and publishes its results through three LiveData
 * streams. The screen passes loaded products to onProductDetailsLoaded. Those products are
 * filtered, sorted by level and grouped into a SubscriptionsPlan, and the call also sets the CTA
 * banner's visibility. A later selectProduct call stores the pick in productSelected and routes it
 * to a PlanState, fetching clubs asynchronously for club plans. Each telemetry method runs through
 * executeUseCase with an empty error handler and tracks nothing when no stored user is found.
 */
package es.zenvivex.laligatv.mobile.features.purchases.selectPlan

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import analytics.ScreenHierarchyMapper

import clubs.GetClubsUseCase

import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonInteractionValues
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames

import app.config4.ConfigStore

import app.consumable.OneShot

import es.zenvivex.laligatv.mobile.features.enums.OnboardingModes
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils

import kotlinx.coroutines.withContext

import app.mapper2.createAppInfo
import app.mapper2.toUserModel

import onboarding.OnboardingModeTracker

import app.subscriptions2.SubscriptionsPlan
import app.subscriptions2.toSubscriptionsPlan

import analytics2.PurchaseAnalytics

import app.usecase.GetCurrentUserUseCase

class MbSelectPlanViewModel(
    private val getClubsUseCase: GetClubsUseCase,
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker,
) : BaseViewModel() {

    /**
     * Set only by selectProduct. updateState checks isInitialized first, so calling it before any
     * selection does nothing.
     */
    lateinit var productSelected: Product

    private val _state = MutableLiveData<PlanState>()
    val state: LiveData<PlanState> = _state

    private val _groupedProducts = MutableLiveData<OneShot<SubscriptionsPlan>>()
    val groupedProducts: LiveData<OneShot<SubscriptionsPlan>> = _groupedProducts

    private val _ctaState = MutableLiveData<BannerState>()
    val ctaState: LiveData<BannerState> = _ctaState

    private var products: List<Product> = emptyList()

    @VisibleForTesting
    fun sendBackTelemetry() {
        // Unlike the other telemetry senders, this one moves the user lookup and tracking onto
        // Dispatchers.IO. Failures are discarded by the empty error lambda.
        executeUseCase(request = {
            withContext(kotlinx.coroutines.Dispatchers.IO) {
                // With no stored user the let block is skipped and no event is sent.
                getStoredUserUseCase.execute(Unit)?.let { user ->
                    telemetry.trackPurchase(
                        action = "cta",
                        label = CommonInteractionValues.SUBSCRIPTION_BACK.toString(),
                        userAnalytics = user.toUserModel(),
                        appAnalytics = createAppInfo(),
                        analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_HOME).buildHierarchy(),
                        purchaseEvents = PurchaseAnalytics(),
                    )
                }
            }
        }, error = {})
    }

    @VisibleForTesting
    fun sendInitSubscriptionTelemetry() {
        executeUseCase(request = {
            getStoredUserUseCase.execute(Unit)?.let { user ->
                telemetry.trackAction(
                    action = "cta",
                    userAnalytic = user.toUserModel(),
                    appAnalytics = createAppInfo(),
                    label = CommonInteractionValues.SUBSCRIBE.toString(),
                    analyticsHierarchy = ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_HOME).buildHierarchy(),
                )
            }
        }, error = {})
    }

    @VisibleForTesting
    fun sendTelemetry() {
        executeUseCase(request = {
            getStoredUserUseCase.execute(Unit)?.let { loggedUser ->
                val screenHierarchy = ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_HOME).buildHierarchy()
                telemetry.trackScreen(
                    analyticsHierarchy = screenHierarchy,
                    userAnalytics = loggedUser.toUserModel(),
                    appAnalytics = createAppInfo(),
                )
            }
        }, error = {})
    }

    /**
     * The order of the branches matters. A product with nested products goes to payment whatever
     * its category, so a Club product holding two nested products yields ProductPayment, not a
     * club fetch. Subscribe telemetry is sent before routing, even when the club path later ends
     * in IdleState.
     */
    fun updateState() {
        if (::productSelected.isInitialized) {
            sendInitSubscriptionTelemetry()
            when {
                productSelected.products.isNotEmpty() -> {
                    _state.value = PlanState.ProductPayment(productSelected)
                }

                productSelected.categoryType == CategoryType.Empty -> {
                    _state.value = PlanState.ProductError(productSelected)
                }

                productSelected.categoryType == CategoryType.Club -> {
                    getClubs()
                }

                else -> {
                    _state.value = PlanState.ProductDetails(productSelected)
                }
            }
        }
    }

    /**
     * Owned products are removed before grouping, so the published plan never contains them.
     * Screen telemetry and the banner update follow on each load.
     */
    fun onProductDetailsLoaded(productDetails: List<Product>) {
        val filteredProductDetails = excludeOwnedProducts(productDetails)
        publishGroupedProducts(filteredProductDetails)
        sendTelemetry()
        updateCtaState()
    }

    fun onBackPressed() {
        sendBackTelemetry()
    }

    /**
     * Net result: the banner is visible only when recommendations are disabled and onboarding mode
     * is not NONE. Every other combination hides it. The three branches cover all cases, so a
     * value is posted on every call.
     */
    private fun updateCtaState() {
        when {
            ConfigStore.isRecommendationsEnabled -> {
                _ctaState.postValue(BannerState.BannerVisible(visible = false))
            }

            !ConfigStore.isRecommendationsEnabled && !isOnboardingActive() -> {
                _ctaState.postValue(BannerState.BannerVisible(visible = false))
            }

            !ConfigStore.isRecommendationsEnabled && isOnboardingActive() -> {
                _ctaState.postValue(BannerState.BannerVisible(visible = true))
            }
        }
    }

    @VisibleForTesting
    fun publishGroupedProducts(productDetails: List<Product>) {
        // The stored product list acts as a gate. If it is null or empty, the screen goes to
        // IdleState even when productDetails has items.
        val storedProductItems = SubscriptionsUtils.products.orEmpty()

        when {
            productDetails.isNotEmpty() && storedProductItems.isNotEmpty() -> {
                products = arrayListOf()
                // Products are sorted by ascending level before grouping, so levels 3, 1, 2 become
                // 1, 2, 3. sortedWith is stable, so equal levels keep their input order.
                _groupedProducts.postValue(
                    OneShot(
                        productDetails
                            .sortedWith(ProductComparator())
                            .toSubscriptionsPlan(),
                    ),
                )
            }

            else -> {
                _state.postValue(PlanState.IdleState)
            }
        }
    }

    /**
     * Fetched clubs are narrowed to those whose id is among the selected product's category ids.
     * For example, clubs 1, 2, 3 with categories 2, 3 give clubs 2 and 3. A non-empty fetch with
     * no matches still emits PlanWithClubs with an empty list, while an empty fetch or an error
     * gives IdleState.
     */
    private fun getClubs() {
        executeUseCase(request = {
            val clubs = getClubsUseCase.execute(Unit)
            val availableClubsIds = productSelected.categories.map { it.id }

            if (clubs.isNotEmpty()) {
                _state.value = PlanState.PlanWithClubs(productSelected, clubs.filter { club -> availableClubsIds.contains(club.id) })
            } else {
                _state.postValue(PlanState.IdleState)
            }
        }, error = {
            _state.postValue(PlanState.IdleState)
        })
    }

    @VisibleForTesting
    fun isOnboardingActive(): Boolean = OnboardingModeTracker.getOnboardingMode() != OnboardingModes.NONE

    // Drops every product that already appears inside another product's group.
    private fun excludeOwnedProducts(productDetails: List<Product>): List<Product> {
        // Outer products are matched by productId against the nested products' id. For example, A
        // (productId "a", nested [b]) and B (productId "b") leave only A.
        val ownedProductIds = productDetails.flatMap { product -> product.products.map { it.id } }.toSet()
        return productDetails.filter { it.productId !in ownedProductIds }
    }

    /**
     * Each call replaces the previous selection, re-runs the routing and sends subscribe telemetry
     * again.
     */
    fun selectProduct(product: Product) {
        productSelected = product
        updateState()
    }

    /**
     * Orders products by level only, lowest first. Products of equal level compare as 0.
     */
    class ProductComparator : java.util.Comparator<Product> {
        override fun compare(o1: Product, o2: Product): Int {
            return compareValues(o1.level, o2.level)
        }
    }
}
