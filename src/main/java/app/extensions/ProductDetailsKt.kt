/*
 * Reads Play Billing prices: currency and amount come from one-time purchase details, while
 * formatted and nullable amounts come from the first subscription offer's first phase.
 */
package app.extensions

import com.android.billingclient.api.ProductDetails

fun firstPricingPhase(productDetails: ProductDetails): ProductDetails.PricingPhase? {
    return productDetails.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
}

fun ProductDetails.priceCurrencyCode(): String? {
    return oneTimePurchaseOfferDetails?.priceCurrencyCode
}
fun ProductDetails.priceAmount(): Double {
    // Micros are divided by one million, so 1990000 gives 1.99; with no offer this returns 0.0.
    return (oneTimePurchaseOfferDetails?.priceAmountMicros?.toDouble() ?: 0.0) / 1000000
}

fun ProductDetails.formattedPrice(): String? {
    return firstPricingPhase(this)?.formattedPrice
}

fun ProductDetails.priceAmountOrNull(): Double? {
    return firstPricingPhase(this)?.priceAmountMicros?.toDouble()?.div(1000000)
}
