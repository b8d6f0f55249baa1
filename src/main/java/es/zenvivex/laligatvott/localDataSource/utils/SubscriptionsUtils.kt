/*
 * Keeps an in-memory copy of products and user subscriptions and answers entitlement questions
 * from it. load fills both fields by blocking on the two local data sources. Every query reads
 * those fields, so results reflect the last load or any direct assignment to the public vars.
 * Before anything is loaded, products is null, so product checks give false, empty lists or an
 * empty price string. Subscription checks pass through excludeUnavailable first.
 */
package es.zenvivex.laligatvott.localDataSource.utils

import app.subscriptions.excludeUnavailable
import app.subscriptions.hasActiveStandard
import app.subscriptions.hasActiveStandardPlan
import app.subscriptions.hasSinglePaymentPlan
import app.subscriptions.idsExcludingSinglePayment
import app.subscriptions.isActive
import app.subscriptions.isEndDateInFuture
import app.subscriptions.singlePaymentIds
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Product
import es.zenvivex.laligatvott.localData.entities.UserSubscription
import kotlinx.coroutines.runBlocking
import datasource.ProductLocalDataSource
import datasource.UserSubscriptionLocalDataSource

internal object SubscriptionsUtils {
    var products: List<Product>? = null
    var userSubscriptions: List<UserSubscription>? = null

    /**
     * Despite the name, yields the currency of the first product's first plan's first charge. It
     * falls back to an empty string when any link is null or an empty list.
     */
    val price: String
        get() = products?.firstOrNull()?.productRatePlans
            ?.firstOrNull()?.productRatePlanCharges
            ?.firstOrNull()?.pricing
            ?.currency ?: ""

    fun hasPrimaryPlan() = products?.any { product ->
        product.productRatePlans.hasActiveStandardPlan()
    } ?: false

    fun hasSecondaryPlan() = products?.any { product ->
        product.productRatePlans.hasSinglePaymentPlan()
    } ?: false

    /**
     * No products gives false. Products but no active subscription gives true. With an active
     * subscription, the result is hasSecondaryPlan when hasActiveStandard holds, otherwise
     * hasPrimaryPlan.
     */
    fun hasActiveSubscription(): Boolean {
        return if (hasProducts()) {
            if (hasActiveSubscriptions()) {
                if (userSubscriptions?.hasActiveStandard() == true) hasSecondaryPlan()
                else hasPrimaryPlan()
            } else {
                true
            }
        } else {
            false
        }
    }

    fun getGoogleInApps() = mutableListOf<InApp>().apply {
        products?.forEach { product ->
            this.addAll(product.inApps.filter { it.type == "google" })
        }
    }

    fun getProductIds() = products?.singlePaymentIds() ?: emptyList()

    fun getProductCodes() = products?.idsExcludingSinglePayment() ?: emptyList()

    fun hasActiveSubscriptions() = userSubscriptions.excludeUnavailable().any { userSubscription ->
        userSubscription.isActive()
    }

    fun hasInactiveSubscriptions() = userSubscriptions.excludeUnavailable().any { userSubscription ->
        userSubscription.isEndDateInFuture()
    }

    fun hasProducts() = !products.isNullOrEmpty()

    fun hasUserSubscriptions() = userSubscriptions.excludeUnavailable().isNotEmpty()

    /**
     * runBlocking holds the calling thread until both reads finish, with products read before
     * subscriptions. It returns the object itself, so a query can be chained, e.g. load(a,
     * b).hasActiveSubscription().
     */
    fun load(productLocalDataSource: ProductLocalDataSource, userSubscriptionLocalDataSource: UserSubscriptionLocalDataSource) = with(this) {
        runBlocking {
            products = productLocalDataSource.getProducts()
            userSubscriptions = userSubscriptionLocalDataSource.getUserSubscriptions()
        }
        return@with this
    }
}
