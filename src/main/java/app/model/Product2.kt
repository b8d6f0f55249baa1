/*
 * Holds one catalogue product: localized texts and offer, image URLs, validity dates, rate plans,
 * in-app entries, categories, grouped sub-products and a minimum price.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.domain.model.InAppBO

/**
 * No field has a default, so every one of the twenty-one values must be passed. Data class
 * equality compares them all, and the list fields compare element by element.
 */
data class Product2(
        val id: String,
        val sku: String,
        val name: LocalizedString2,
        val description: LocalizedString2,
        val offer: LocalizedOffer2,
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
        val products: List<GroupProduct2>,
        val mainProductId: String,
        val minPrice: Double,
        val logos: LocalizedString2,
        val title: String,
        val hidden: Boolean
) {
    /**
     * The empty companion lets extension functions be declared on Product2.Companion.
     */
    companion object {
    }
}
