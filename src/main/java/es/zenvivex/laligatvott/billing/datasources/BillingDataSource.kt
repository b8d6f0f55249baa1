package es.zenvivex.laligatvott.billing.datasources

import android.app.Activity
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.billing.exception.BillingErrorType
import es.zenvivex.laligatvott.billing.exception.BillingException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resumeWithException
import util.offerTextForFreeTrial
import util.resumeIfActive
import w.a_2
import w.c_2
import w.d_2
import w.e
import w.g_2
import w.h_2
import w.i_2
import w.j_2
import w.k_2
import w.l_2
import w.m_2

internal class BillingDataSource(
) : k_2 {

    private var purchaseContinuation: er.k_2<List<Purchase>>? = null

    /**
     * Only a purchase started by launchBillingFlow is waiting here; any other update is ignored
     * because no continuation is stored.
     */
    override fun a(billingResult: BillingResult, purchases: List<Purchase>?) {
        purchaseContinuation?.apply {
            // Response codes: 0 = OK, 1 = user cancelled
            when (billingResult.responseCode) {
                0 ->
                    purchases?.let {
                        resumeIfActive(this, it)
                    }
                1 ->
                    resumeWithException(BillingException(BillingErrorType.PURCHASE_CANCEL))
                else -> resumeWithException(BillingException(BillingErrorType.BILLING))
            }
            // Cleared after every result, so each continuation is used at most once and a later
            // update cannot reach a finished purchase.
            purchaseContinuation = null
        }
    }

    private lateinit var billingClient: a_2
    private lateinit var activity: Activity

    /**
     * Must run before any other call except endConnection, which checks that billingClient is
     * initialized.
     */
    internal fun attachActivity(activity: Activity) {
        this.activity = activity
        initBillingClient()
    }

    /**
     * Returns without waiting for the consume result; a non-zero code is thrown from the callback.
     */
    internal fun consumePurchase(purchaseToken: String): Unit {
        billingClient.a(
            e.b().b(purchaseToken).a()
        ) { result, _ ->
            handleConsumeResult(result)
        }
    }

    private fun buildProductParams(productId: String, type: String): l_2.b_2 {
        return l_2.b_2.a()
            .b(productId)
            .c(type)
            .a()
    }

    internal fun endConnection() {
        if (::billingClient.isInitialized) {
            billingClient.b()
        }
    }

    /**
     * Null when the connection fails, the response code is non-zero or no details come back.
     */
    internal suspend fun getProduct(productId: String, type: String): h_2? {
        connectBillingClient().also {
            if (!it) return null
        }

        val queryProductDetailsParams = l_2.a().b(
            listOf(buildProductParams(productId, type))
        ).a()

        return suspendCancellableCoroutine { continuation ->
            billingClient.e(
                queryProductDetailsParams,
                ProductDetailCallback(continuation)
            )
        }
    }

    internal suspend fun getProductPurchases(): List<Purchase> {
        connectBillingClient().also {
            if (!it) return emptyList()
        }

        // Only "inapp" purchases are queried.
        return suspendCancellableCoroutine { continuation ->
            billingClient.f(
                m_2.a()
                    .b("inapp")
                    .a(),
                PurchasesCallback(continuation)
            )
        }
    }

    internal suspend fun getProducts(productIds: List<String>, type: String): List<h_2> {
        connectBillingClient().also {
            if (!it) return emptyList()
        }

        val queryProductDetailsParams = l_2.a()
            .b(buildProductList(productIds, type))
            .a()

        return suspendCancellableCoroutine { continuation ->
            billingClient.e(
                queryProductDetailsParams,
                ProductDetailsListCallback(continuation)
            )
        }
    }

    private fun buildProductList(
        productIds: List<String>,
        type: String
    ): List<l_2.b_2> = productIds.map { productId ->
        buildProductParams(productId, type)
    }

    private fun initBillingClient() {
        billingClient = a_2.d(activity)
            .c(this)
            .b(
                g_2.c()
                    .b()
                    .a()
            )
            .a()
    }

    internal suspend fun launchBillingFlow(
        fanId: String,
        productDetail: h_2,
        freeTrialAvailable: Boolean,
        freeTrialId: String?
    ): List<Purchase> {
        // A failed connection returns an empty list instead of throwing, so callers see the same
        // result as no purchases.
        connectBillingClient().also {
            if (!it) return emptyList()
        }

        val offerText =
            productDetail.offerTextForFreeTrial(
                freeTrialAvailable, freeTrialId
            )

        val productDetailsParamsList = listOf(
            d_2.b_2.a()
                .c(productDetail)
                .apply {
                    // The offer text is set only when non-empty; with an empty one the product is
                    // sent without it.
                    if (offerText.isNotEmpty()) {
                        b(offerText)
                    }
                }
                .a()
        )

        val billingFlowParams = d_2.a()
            .c(productDetailsParamsList)
            .b(fanId)
            .a()

        // A non-zero launch code fails the call straight away; otherwise this suspends until the
        // purchase callback resumes or fails it.
        return suspendCancellableCoroutine { continuation ->
            val billingResult = billingClient.c(activity, billingFlowParams)
            if (billingResult.responseCode != 0) {
                throw BillingException(BillingErrorType.BILLING)
            } else {
                // Resumed later from the purchases-updated callback
                purchaseContinuation = continuation
            }
        }
    }

    /**
     * Called at the start of every query, so each one runs its own connection step.
     */
    private suspend fun connectBillingClient(): Boolean = suspendCancellableCoroutine { continuation ->
        billingClient.g(BillingSetupCallback(continuation))
    }

    private fun handleConsumeResult(result: BillingResult) {
        when (result.responseCode) {
            0 -> {}
            else -> throw BillingException(BillingErrorType.BILLING)
        }
    }

    class ProductDetailCallback(
        private val continuation: er.k_2<h_2?>
    ) : i_2 {
        override fun a(
            billingResult: BillingResult,
            productDetails: List<h_2>
        ) {
            // A non-zero code gives null, the same as an empty list.
            var firstProductDetails: h_2? = null
            if (billingResult.responseCode == 0) {
                firstProductDetails = productDetails.firstOrNull()
            }
            resumeIfActive(continuation, firstProductDetails)
        }
    }

    class PurchasesCallback(
        private val continuation: er.k_2<List<Purchase>>
    ) : j_2 {
        override fun a(billingResult: BillingResult, purchases: List<Purchase>) {
            when (billingResult.responseCode) {
                0 -> resumeIfActive(continuation, purchases)
                else -> continuation.resumeWithException(BillingException(BillingErrorType.BILLING))
            }
        }
    }

    class ProductDetailsListCallback(
        private val continuation: er.k_2<List<h_2>>
    ) : i_2 {
        override fun a(billingResult: BillingResult, productDetails: List<h_2>) {
            resumeIfActive(
                continuation,
                when (billingResult.responseCode) {
                    // Any error code becomes an empty list, so failures look like unknown
                    // products.
                    0 -> productDetails
                    else -> emptyList()
                }
            )
        }
    }

    class BillingSetupCallback(
        private val continuation: er.k_2<Boolean>
    ) : c_2 {
        override fun a(billingResult: BillingResult) {
            resumeIfActive(
                continuation,
                when (billingResult.responseCode) {
                    // Any non-zero setup code counts as not connected.
                    0 -> true
                    else -> false
                }
            )
        }

        override fun b() {}
    }
}
