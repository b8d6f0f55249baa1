package app.model

/**
 * Every field has a default, so ProductRatePlan2() is valid. Only listProductRatePlanCharges is
 * nullable, yet it defaults to an empty list.
 */
data class ProductRatePlan2(
        val id: String = "",
        val status: String = "",
        val name: String = "",
        val description: String = "",
        val effectiveStartDate: String = "",
        val effectiveEndDate: String = "",
        val contractEffective: String = "",
        val promotionCodeC: String = "",
        val periodogratuitoC: Int = 0,
        val productRatePlanCharges: ProductRatePlanChargeBO = ProductRatePlanChargeBO(),
        val listProductRatePlanCharges: List<ProductRatePlanChargeBO>? = emptyList(),
        val pesoC: Int = 0,
        val ratePlanTypeC: String = "",
        val sku: String = "",
        val isInstallment: Boolean = false
)
