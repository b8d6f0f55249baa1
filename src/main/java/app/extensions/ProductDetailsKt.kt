package app.extensions

import w.h_2

/**
 * Takes only the first entry at each list level; returns null as soon as any step is missing.
 */
fun firstPricingPhase(productDetails: h_2): h_2.c_2? {
    return productDetails.e()?.firstOrNull()?.c()?.a()?.firstOrNull()
}

fun h_2.priceCurrencyCode(): String? {
    return b()?.c()
}
fun h_2.priceAmount(): Double {
    // Scaled down by one million, so 4990000 becomes 4.99; a missing amount yields 0.0.
    return (b()?.b()?.toDouble() ?: 0.0) / 1000000
}

fun h_2.formattedPrice(): String? {
    return firstPricingPhase(this)?.d()
}

fun h_2.priceAmountOrNull(): Double? {
    // Same scaling as priceAmount, but a missing amount gives null instead of zero.
    return firstPricingPhase(this)?.c()?.toDouble()?.div(1000000)
}
