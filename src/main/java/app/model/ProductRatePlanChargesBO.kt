package app.model

import es.zenvivex.laligatvott.domain.enums.BillingPeriodTypeBO
import es.zenvivex.laligatvott.domain.model.ProductRatePlanChargesTypeBO

/**
 * Every field has a default, so ProductRatePlanChargeBO() builds a placeholder with empty
 * strings, type Other and billing period UNKNOW.
 */
data class ProductRatePlanChargeBO(
    val id: String = "",
    val name: String = "",
    val type: ProductRatePlanChargesTypeBO = ProductRatePlanChargesTypeBO.Other,
    val model: String = "",
    val billingPeriod: BillingPeriodTypeBO = BillingPeriodTypeBO.UNKNOW,
    val pricing: PricingBO = PricingBO(),
    val upToPeriods: String = "",
    val upToPeriodsType: BillingPeriodTypeBO = BillingPeriodTypeBO.BILLING_PERIODS
)
