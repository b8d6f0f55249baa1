/*
 * Drives a subscription purchase screen. It narrows the shared product catalogue in
 * SubscriptionsUtils using the user's current subscriptions and the available in-app items,
 * publishes each outcome as a OneShot ProductsResult on productsState, starts the billing flow and
 * sends purchase telemetry and reports. Call setCategoryInfo first so that reports and telemetry
 * carry the category, team, sport, sku and name. launchPurchase fills user and
 * productDetailsPurchase, which sendPurchaseReport and createSubscriptionTelemetry read, so those
 * two must run after a purchase has been launched.
 */
package es.zenvivex.laligatv.mobile.features.purchases

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ScreenHierarchyMapper
import analytics2.PurchaseAnalytics
import app.adverts.filterGroupsBySkus
import app.adverts.productSkus
import app.billing.usecase.LaunchSubscriptionPurchaseInput
import app.billing.usecase.LaunchSubscriptionPurchaseUseCase
import app.consumable.OneShot
import app.extensions.priceAmountOrNull
import app.mapper2.createAppInfo
import app.mapper2.toUserModel
import app.subscriptions.excludeSinglePayment
import app.subscriptions.filterGoogleProducts
import app.subscriptions.productIds
import app.ui2.periodUnitName
import app.usecase.GetCurrentUserUseCase
import app.util.slugify
import app.util3.PlayServicesChecker
import com.android.billingclient.api.Purchase
import com.zenvivex.laligatv.telemetry.AnalyticsTracker
import com.zenvivex.laligatv.telemetry.enums.CommonScreenNames
import com.zenvivex.laligatv.telemetry.enums.RecruitmentEvents
import es.zenvivex.laligatv.mobile.features.purchases.log.PurchaseReportType
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import es.zenvivex.laligatvott.common.base.BaseViewModel
import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import purchase.report.PurchaseReporter
import subscription.info.SubscriptionInfo
import com.android.billingclient.api.ProductDetails

class MbPurchaseSubscriptionFragmentParentViewModel(
    private val getStoredUserUseCase: GetCurrentUserUseCase,
    private val telemetry: AnalyticsTracker,
    private val googleUtils: PlayServicesChecker,
    private val launchSubscriptionPurchaseUseCase: LaunchSubscriptionPurchaseUseCase,
    private val purchaseErrorReporter: PurchaseReporter,
    private val clientId: String,
    private val isPro: Boolean
) : BaseViewModel() {

    /**
     * Both are set as side effects inside launchPurchase. Kotlin throws
     * UninitializedPropertyAccessException if either is read before that.
     */
    lateinit var user: UserBO
    lateinit var productDetailsPurchase: ProductDetails
    /**
     * Holds the result of a successful launch, wrapped in OneShot. productsState carries every
     * other screen state.
     */
    private val _subscriptions: MutableLiveData<OneShot<PurchaseRecord?>?> = MutableLiveData()
    val subscriptions: LiveData<OneShot<PurchaseRecord?>?> get() = _subscriptions
    private val _productsState: MutableLiveData<OneShot<ProductsResult>?> = MutableLiveData()
    val productsState: LiveData<OneShot<ProductsResult>?> get() = _productsState

    /**
     * These stay at their empty defaults until setCategoryInfo runs, and are then read by the
     * telemetry and report builders.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var categoryType = CategoryType.Empty
    private var team = ""
    private var sport = ""
    private var sku = ""
    private var productName = ""

    fun setCategoryInfo(
        categoryId: String,
        categoryName: String,
        categoryType: CategoryType,
        sport: String,
        team: String,
        sku: String,
        name: String
    ) {
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.categoryType = categoryType
        this.team = team
        this.sport = sport
        this.sku = sku
        this.productName = name
    }

    /**
     * Both calls end up in createSubscriptionTelemetry, so this needs productDetailsPurchase to be
     * set by launchPurchase.
     */
    fun sendTelemetry() {
        sendTelemetrySubscription(createSubscriptionTelemetry())
        sendSubscriptionTelemetry()
    }

    fun initSubscriptions(subscriptions: List<InAppBO>, isFromVideo: Boolean) {
        // Loading only starts when there are in-app items and Play Services are present.
        if (subscriptions.isNotEmpty() && googleUtils.isPlayServicesAvailable()) {
            // Set synchronously, so observers see ErrorState before the asynchronous result is
            // posted.
            _productsState.value = OneShot(ProductsResult.ErrorState)
            executeUseCase({
                // Hidden filtering and subscription filtering happen first (see
                // getFilteredProducts), then only Google products are kept and single-payment ones
                // are dropped.
                val filteredProducts = getFilteredProducts(isFromVideo).filterGoogleProducts().excludeSinglePayment()
                val productsList = matchProducts(subscriptions, filteredProducts, isFromVideo)
                // The emptiness check uses filteredProducts, not productsList. The matched list is
                // published only for video entry; otherwise the whole filtered list is published.
                if (filteredProducts.isNotEmpty()) {
                    if (isFromVideo) {
                        _productsState.postValue(
                            OneShot(
                                ProductsResult.ProductsLoaded(productsList)
                            )
                        )
                    } else {
                        _productsState.postValue(OneShot(ProductsResult.ProductsLoaded(filteredProducts)))
                    }
                } else {
                    _productsState.postValue(OneShot(ProductsResult.IdleState))
                }
            }, {
                // Any failure while filtering or matching resolves to IdleState, the same as
                // finding no products.
                _productsState.postValue(OneShot(ProductsResult.IdleState))
            })
        } else {
            // Covers an empty input list or missing Play Services.
            _productsState.postValue(OneShot(ProductsResult.IdleState))
        }
    }

    @VisibleForTesting
    fun getFilteredProducts(isFromVideo: Boolean): List<Product> {
        // A null catalogue or a null subscription list counts as empty.
        val allProducts = SubscriptionsUtils.products ?: emptyList()
        val userSubscriptions = SubscriptionsUtils.userSubscriptions ?: emptyList()
        // Hidden products are removed only outside the video flow; video entry keeps them.
        val filteredProducts = if (!isFromVideo) {
            val origin = allProducts

            origin.filter { !it.hidden }
        } else allProducts
        // With no user subscriptions, nothing beyond the hidden filter applies. Example: a single
        // subscription "A" against a product with sku "A" whose ids include "A" fails the
        // predicate, so that product is dropped.
        if (userSubscriptions.isNotEmpty()) {
            // Keep a product only if some user subscription has another SKU or is not among its product ids
            return filteredProducts.filter { product ->
                SubscriptionsUtils.userSubscriptions?.firstOrNull { subscription ->
                    subscription.sku != product.sku || !product.products.productIds().contains(subscription.sku)
                } != null
            }
        }

        return filteredProducts
    }

    @VisibleForTesting
    fun matchProducts(
        subscriptionsAvailable: List<InAppBO>,
        filteredProducts: List<Product>,
        isFromVideo: Boolean
    ): List<Product> {
        val matchedProducts: MutableList<Product> = mutableListOf()
        // Every in-app SKU is gathered once and used for group filtering on each pass.
        val inAppSkus = subscriptionsAvailable.map { it.sku }.toList()
        subscriptionsAvailable.forEach { inApp ->
            filteredProducts.forEach { productData ->
                if (productData.products.isNotEmpty()) {
                    // Outside video, any product with sub-products is added once per productId,
                    // whatever in-app item is being checked. Two entries sharing productId "p1"
                    // give one result.
                    if (!isFromVideo && !matchedProducts.contains(productData)) {
                        // Skip products whose id is already in the list
                        if (!matchedProducts.map { it.productId }.contains(productData.productId)) {
                            matchedProducts.add(productData)
                        }
                    } else {
                        // In video, or when this exact product is already listed, only a non-null
                        // result of group filtering by the in-app SKUs is added. The duplicate
                        // check is made against the original product, not the filtered one.
                        val purchaseProduct = productData.filterGroupsBySkus(inAppSkus)
                        if (purchaseProduct != null) {
                            if (!matchedProducts.contains(productData)) {
                                matchedProducts.add(purchaseProduct)
                            }
                        }
                    }
                } else {
                    // Products without sub-products are added only if their own SKUs include the
                    // current in-app SKU.
                    if (productData.productSkus().contains(inApp.sku)) {
                        if (!matchedProducts.contains(productData)) {
                            matchedProducts.add(productData)
                        }
                    }
                }
            }
        }

        // distinct removes equal entries that can come in through the group-filtered path.
        return matchedProducts.distinct()
    }

    fun launchPurchase(
        productDetails: ProductDetails,
        shouldSinglePayment: Boolean,
        idPurchaseToken: String?
    ) {
        executeUseCase({
            val purchaseInput = LaunchSubscriptionPurchaseInput(
                getStoredUserUseCase.execute(Unit)!!.also {user = it}.idUser,
                productDetails.also { productDetailsPurchase = it },
                shouldSinglePayment,
                idPurchaseToken
            )
            // A null response throws. response.first() also throws if the list is empty.
            val response = launchSubscriptionPurchaseUseCase.execute(purchaseInput)!!
            // setValue is used, unlike the postValue calls elsewhere. LiveData requires setValue
            // to run on the main thread.
            _productsState.setValue(OneShot(ProductsResult.ErrorState))
            _subscriptions.setValue(
                OneShot(
                    PurchaseRecord.PurchaseData(
                        response.first(), productDetails, user
                    )
                )
            )
        }, {
            // Error getting the stored user or launching the purchase.
            if (it is BillingException) {
                when (it.errorType) {
                    // Cancelling in the store maps to LoadingState rather than an error state.
                    BillingErrorType.PURCHASE_CANCEL -> {
                        _productsState.setValue(
                            OneShot(
                                ProductsResult.LoadingState
                            )
                        )
                    }

                    BillingErrorType.BILLING -> {
                        // The report reads user and productDetailsPurchase, so it depends on both
                        // having been assigned earlier in the success block.
                        sendPurchaseReport(PurchaseReportType.SERVICE_DISCONNECTED)
                        ErrorLogger.log("BILLING CLIENT DISCONNECTED")
                        _productsState.postValue(OneShot(ProductsResult.EmptyState))
                    }

                    else -> _productsState.postValue(OneShot(ProductsResult.EmptyState))
                }
            } else {
                _productsState.postValue(OneShot(ProductsResult.EmptyState))
            }
        })
    }

    @VisibleForTesting
    fun sendPurchaseReport(
        reportTag: PurchaseReportType,
        purchase: Purchase? = null,
        debugMessage: String? = null
    ) {
        // The report's product id is the categoryId and its category is the enum name; the SKU
        // comes from the launched ProductDetails. purchaseToken is null unless a Purchase is
        // passed.
        val productId = categoryId
        val categoryName = categoryType.name
        val productSku = productDetailsPurchase.productId
        val userId =  user.idUser
        val purchaseToken = purchase?.purchaseToken
        purchaseErrorReporter.logPurchase(
            productId,
            categoryName,
            productSku,
            userId,
            purchaseToken,
            reportTag,
            debugMessage
        )
    }

    @VisibleForTesting
    fun sendSubscriptionTelemetry() {
        // Nothing is sent until a purchase has been launched.
        if (this::productDetailsPurchase.isInitialized) {
            executeUseCase({
                // The stored user is read on the IO dispatcher. With no stored user nothing is
                // tracked, and errors are ignored by the empty handler.
                withContext(Dispatchers.IO) {
                    val user = getStoredUserUseCase.execute(Unit)
                    user?.let {
                        telemetry.trackPurchaseEvent(
                            RecruitmentEvents.SUBSCRIPTION_OK.toString(),
                            createSubscriptionTelemetry(),
                            it.toUserModel(),
                            productDetailsPurchase.name.lowercase().slugify(),
                            ScreenHierarchyMapper(
                                CommonScreenNames.SUBSCRIPTION_TYP
                            ).buildHierarchy(),
                            createAppInfo()
                        )
                    }
                }
            }, { _ -> })
        }
    }

    @VisibleForTesting
    fun sendTelemetrySubscription(dataSubscription: PurchaseAnalytics) {
        // The SKU comes from setCategoryInfo, while the details in dataSubscription come from
        // productDetailsPurchase.
        executeUseCase({
            withContext(Dispatchers.IO) {
                val user = getStoredUserUseCase.execute(Unit)
                user?.let {
                    telemetry.trackPurchase(
                        "subscribe-ok",
                        sku,
                        it.toUserModel(),
                        createAppInfo(),
                        ScreenHierarchyMapper(CommonScreenNames.SUBSCRIPTION_TYP).buildHierarchy(),
                        dataSubscription
                    )
                }
            }
        }, { _ -> })
    }

    fun createSubscriptionTelemetry(): PurchaseAnalytics {
        // The id and period are lowercased and slugified. A null price becomes the string "null"
        // through Kotlin's toString on a nullable value.
        val productId = productDetailsPurchase.productId.lowercase().slugify()
        val period = productDetailsPurchase.periodUnitName().lowercase().slugify()
        val price = productDetailsPurchase.priceAmountOrNull().toString()
        return PurchaseAnalytics(
            amount = price,
            productId = productId,
            team = team,
            sport = sport,
            frequency = period,
            category = "purchase",
            productName = productName.slugify()

        )
    }

    /**
     * Returns null for a null or empty subscription list, so callers only get SubscriptionInfo
     * when at least one subscription exists.
     */
    fun getUserSubscriptionsData() : SubscriptionInfo? {
        val list = SubscriptionsUtils.userSubscriptions
        return if (!list.isNullOrEmpty()){
            SubscriptionInfo(list)
        } else {
            null
        }
    }
}
