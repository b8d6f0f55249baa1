package app.model

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.domain.model.InAppBO

/**
 * No field has a default, so every construction must supply all of them. Effective dates are kept
 * as unparsed strings.
 */
data class ProductBO(
        val id: String,
        val sku: String,
        val name: LocalizedString,
        val description: LocalizedString,
        val offer: LocalizedOffer,
        val logoImageURL: String,
        val labelImageURL: String,
        val iconImageURL: String,
        val effectiveStartDate: String,
        val effectiveEndDate: String,
        val productRatePlans: List<ProductRatePlansBO>,
        val inApps: List<InAppBO>,
        val categories: List<CategoryBO>,
        val categoryType: CategoryTypeBO,
        val level: Int,
        val products: List<GroupProduct>,
        val mainProductId: String,
        val minPrice: Double,
        val logos: LocalizedString,
        val title: String,
        val hidden: Boolean
) {
    /**
     * The empty companion lets extension functions be declared on ProductBO.Companion.
     */
    companion object {
    }
}
