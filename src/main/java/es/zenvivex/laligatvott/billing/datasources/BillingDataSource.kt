/*
 * Wraps the Play Billing client in coroutine-friendly calls for querying products, listing owned
 * one-time purchases, consuming them and running a purchase flow. attachActivity must run first,
 * because it builds the billing client that every other call uses. Each query first runs
 * connectBillingClient, then suspends on a library callback object that resumes the continuation
 * with results or an exception. A purchase is two-step: launchBillingFlow stores its continuation
 * in purchaseContinuation, and the client later delivers the outcome to onPurchasesUpdated, which
 * resumes and clears it.
 */
package es.zenvivex.laligatvott.billing.datasources

import android.app.Activity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import app.util2.offerTextForFreeTrial
import app.util2.resumeIfActive
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.CancellableContinuation

class BillingDataSource(
) : PurchasesUpdatedListener {

    /**
     * Holds the one pending purchase flow; launchBillingFlow writes it and onPurchasesUpdated
     * reads and clears it, so a second launch before the first finishes replaces the earlier
     * continuation.
     */
    private var purchaseContinuation: CancellableContinuation<List<Purchase>>? = null

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // When no purchase flow is waiting, updates are ignored.
        purchaseContinuation?.apply {
            // Response codes: 0 = OK, 1 = user cancelled
            when (billingResult.responseCode) {
                0 ->
                    purchases?.let {
                        // With code 0 but a null purchase list, nothing is resumed here.
                        resumeIfActive(it)
                    }
                1 ->
                    resumeWithException(BillingException(BillingErrorType.PURCHASE_CANCEL))
                else -> resumeWithException(BillingException(BillingErrorType.BILLING))
            }
            // Cleared on every branch so a later update cannot reach the same continuation again.
            purchaseContinuation = null
        }
    }

    private lateinit var billingClient: BillingClient
    private lateinit var activity: Activity

    /**
     * Must precede every other call except endConnection, since billingClient is lateinit and only
     * set here; calling again rebuilds the client around the new activity.
     */
    internal fun attachActivity(activity: Activity) {
        this.activity = activity
        initBillingClient()
    }

    /**
     * Returns at once; the outcome arrives later in handleConsumeResult.
     */
    internal fun consumePurchase(purchaseToken: String): Unit {
        billingClient.consumeAsync(
            ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        ) { result, _ ->
            handleConsumeResult(result)
        }
    }

    private fun buildProductParams(productId: String, type: String): QueryProductDetailsParams.Product {
        return QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(type)
            .build()
    }

    /**
     * Does nothing if attachActivity was never called.
     */
    internal fun endConnection() {
        if (::billingClient.isInitialized) {
            billingClient.endConnection()
        }
    }

    /**
     * Returns null when the connection fails, the query returns a non-zero code, or the result
     * list is empty; with several matches only the first is used.
     */
    internal suspend fun getProduct(productId: String, type: String): ProductDetails? {
        connectBillingClient().also {
            if (!it) return null
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(buildProductParams(productId, type))
        ).build()

        return suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                ProductDetailCallback(continuation)
            )
        }
    }

    /**
     * Only one-time ("inapp") purchases are queried; a failed connection gives an empty list,
     * while a non-zero query code is thrown as a BILLING exception.
     */
    internal suspend fun getProductPurchases(): List<Purchase> {
        connectBillingClient().also {
            if (!it) return emptyList()
        }

        return suspendCancellableCoroutine { continuation ->
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType("inapp")
                    .build(),
                PurchasesCallback(continuation)
            )
        }
    }

    /**
     * Both a failed connection and a non-zero query code give an empty list, so callers cannot
     * tell failure from no matches.
     */
    internal suspend fun getProducts(productIds: List<String>, type: String): List<ProductDetails> {
        connectBillingClient().also {
            if (!it) return emptyList()
        }

        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(buildProductList(productIds, type))
            .build()

        return suspendCancellableCoroutine { continuation ->
            billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                ProductDetailsListCallback(continuation)
            )
        }
    }

    private fun buildProductList(
        productIds: List<String>,
        type: String
    ): List<QueryProductDetailsParams.Product> = productIds.map { productId ->
        buildProductParams(productId, type)
    }

    private fun initBillingClient() {
        // The client reports purchase results to this object's onPurchasesUpdated, and pending
        // purchases are enabled for one-time products.
        billingClient = BillingClient.newBuilder(activity)
            .setListener(this)
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()
    }

    internal suspend fun launchBillingFlow(
        fanId: String,
        productDetail: ProductDetails,
        freeTrialAvailable: Boolean,
        freeTrialId: String?
    ): List<Purchase> {
        connectBillingClient().also {
            if (!it) return emptyList()
        }

        val offerText =
            productDetail.offerTextForFreeTrial(
                freeTrialAvailable, freeTrialId
            )

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetail)
                .apply {
                    // An empty offer text means no offer token is attached, so the flow uses the
                    // product as given.
                    if (offerText.isNotEmpty()) {
                        setOfferToken(offerText)
                    }
                }
                .build()
        )

        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(fanId)
            .build()

        // A non-zero launch code is thrown from inside the block, so the caller gets the exception
        // without any continuation being stored.
        return suspendCancellableCoroutine { continuation ->
            val billingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
            if (billingResult.responseCode != 0) {
                throw BillingException(BillingErrorType.BILLING)
            } else {
                // Resumed later from the purchases-updated callback
                purchaseContinuation = continuation
            }
        }
    }

    /**
     * Starts a new connection on every call; BillingSetupCallback turns the setup code into true
     * only for 0.
     */
    private suspend fun connectBillingClient(): Boolean = suspendCancellableCoroutine { continuation ->
        billingClient.startConnection(BillingSetupCallback(continuation))
    }

    /**
     * Runs inside the consume callback, after consumePurchase has returned, so a thrown exception
     * does not reach consumePurchase's caller.
     */
    private fun handleConsumeResult(result: BillingResult) {
        when (result.responseCode) {
            0 -> {}
            else -> throw BillingException(BillingErrorType.BILLING)
        }
    }

    class ProductDetailCallback(
        private val continuation: CancellableContinuation<ProductDetails?>
    ) : ProductDetailsResponseListener {
        override fun onProductDetailsResponse(
            billingResult: BillingResult,
            productDetails: List<ProductDetails>
        ) {
            // Stays null for a non-zero code, giving null rather than an exception.
            var firstProductDetails: ProductDetails? = null
            if (billingResult.responseCode == 0) {
                firstProductDetails = productDetails.firstOrNull()
            }
            continuation.resumeIfActive(firstProductDetails)
        }
    }

    class PurchasesCallback(
        private val continuation: CancellableContinuation<List<Purchase>>
    ) : PurchasesResponseListener {
        override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
            when (billingResult.responseCode) {
                // For example, code 0 with two purchases resumes with that list, while code 2
                // resumes with a BILLING exception.
                0 -> continuation.resumeIfActive(purchases)
                else -> continuation.resumeWithException(BillingException(BillingErrorType.BILLING))
            }
        }
    }

    class ProductDetailsListCallback(
        private val continuation: CancellableContinuation<List<ProductDetails>>
    ) : ProductDetailsResponseListener {
        override fun onProductDetailsResponse(billingResult: BillingResult, productDetails: List<ProductDetails>) {
            continuation.resumeIfActive(
                when (billingResult.responseCode) {
                    // Any non-zero code maps to an empty list, the same as a successful query with
                    // no matches.
                    0 -> productDetails
                    else -> emptyList()
                }
            )
        }
    }

    class BillingSetupCallback(
        private val continuation: CancellableContinuation<Boolean>
    ) : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            continuation.resumeIfActive(
                when (billingResult.responseCode) {
                    0 -> true
                    else -> false
                }
            )
        }

        /**
         * A dropped connection is not reported; the next query reconnects through
         * connectBillingClient.
         */
        override fun onBillingServiceDisconnected() {}
    }
}
