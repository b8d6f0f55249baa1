/*
 * Pairs a Play Billing ProductDetails with a Purchase as one value.
 */
package app.billing.usecase

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails

data class LaunchProductPurchaseOutput(val productDetails: ProductDetails, val purchase: Purchase)
