/*
 * Describes one user subscription by its identity, dates, payment provider, rate plans and
 * category links. Dates are kept as strings, and only nextRenewalDate may be null. Every field is
 * required, with no defaults.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO

data class UserSubscription2(
    val id: String,
    val sku: String,
    val name: String,
    val effectiveStartDate: String,
    val effectiveEndDate: String,
    val nextRenewalDate: String?,
    val paymentProvider: String,
    val productRatePlan: ProductRatePlan2,
    val productRatePlans: List<ProductRatePlansBO>,
    val categoryId: String,
    val categoryType: CategoryTypeBO,
    val parentCategoryType: CategoryTypeBO,
    val parentCategoryId: String,
    val categories: List<CategoryBO>,
) {
    /**
     * Lists all fourteen constructor properties in declaration order, so a new property must also
     * be added here to show in the printed text.
     */
    override fun toString(): String =
        "UserSubscriptionBO(id=$id, sku=$sku, name=$name, effectiveStartDate=$effectiveStartDate, " +
            "effectiveEndDate=$effectiveEndDate, nextRenewalDate=$nextRenewalDate, paymentProvider=$paymentProvider, " +
            "productRatePlan=$productRatePlan, productRatePlans=$productRatePlans, categoryId=$categoryId, " +
            "categoryType=$categoryType, parentCategoryType=$parentCategoryType, parentCategoryId=$parentCategoryId, " +
            "categories=$categories)"
}
