/*
 * Describes one rate plan with its id, status, name, display labels, effective start and end
 * dates, charge list, plan type and installment flag.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.RatePlanTypeCBO

data class ProductRatePlansBO(
    val id: String,
    val status: String,
    val name: String,
    val description: ProductRatePlansDescriptionBO,
    val effectiveStartDate: String,
    val effectiveEndDate: String,
    val ratePlanCodeC: String,
    val periodoGratuitoC: Int,
    val productRatePlanCharges: List<ProductRatePlanChargeBO>,
    val pesoC: Int,
    val ratePlanTypeC: RatePlanTypeCBO,
    val isInstallment: Boolean
)
