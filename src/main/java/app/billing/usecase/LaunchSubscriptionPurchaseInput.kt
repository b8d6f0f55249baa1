/*
 * Bundles a user id, a ProductDetails, a free-trial flag and a nullable trial id.
 */
package app.billing.usecase

import com.android.billingclient.api.ProductDetails

data class LaunchSubscriptionPurchaseInput(
    val userId: String,
    val productDetails: ProductDetails,
    val freeTrialAvailable: Boolean,
    val freeTrialId: String?
)
