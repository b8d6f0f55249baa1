/*
 * Converts pricing between the subscription DTO, the domain PricingBO and the local Pricing
 * entity. A null source still yields a full object. Text fields become empty strings, the discount
 * percentage becomes "0", and price becomes BigDecimal(-1).
 */
package app.mapper

import app.model.PricingBO
import es.zenvivex.laligatvott.localData.entities.Pricing
import es.zenvivex.laligatvott.remotedata.dto.subscription.PricingDto
import java.math.BigDecimal

fun PricingBO?.toPricingEntity(): Pricing {
    return Pricing(
        currency = this?.currency ?: "",
        price = this?.price ?: BigDecimal(-1),
        tiers =this?.tiers ?: "",
        includedUnits= this?.includedUnits ?: "",
        overagePrice= this?.overagePrice ?: "",
        discountPercentage = this?.discountPercentage ?: "0",
        discountAmount= this?.discountAmount ?: "",
    )
}

/**
 * Only price gets a default here; the other entity fields are copied as they are.
 */
fun Pricing.toPricingBO(): PricingBO {
    return PricingBO(
        currency = this.currency,
        price = this.price ?: BigDecimal(-1),
        tiers = this.tiers,
        includedUnits =this.includedUnits,
        overagePrice = this.overagePrice,
        discountPercentage = this.discountPercentage,
        discountAmount =this.discountAmount,
    )
}

/**
 * Uses the same defaults as toPricingEntity, so that step passes a default-filled BO on unchanged.
 */
fun PricingDto?.toPricingBO(): PricingBO {
    return PricingBO(
        currency = this?.currency ?: "",
        price = this?.price ?: BigDecimal(-1),
        tiers =this?.tiers ?: "",
        includedUnits= this?.includedUnits ?: "",
        overagePrice= this?.overagePrice ?: "",
        discountPercentage = this?.discountPercentage ?: "0",
        discountAmount= this?.discountAmount ?: "",
    )
}
