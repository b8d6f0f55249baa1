package app.model

import java.math.BigDecimal

/** Price of a rate plan charge; price -1 stands for none. */
data class PricingBO(
    val currency: String = "",
    val price: BigDecimal = BigDecimal(-1),
    val tiers: String = "",
    val includedUnits: String = "",
    val overagePrice: String = "",
    val discountPercentage: String = "",
    val discountAmount: String = "",
)
