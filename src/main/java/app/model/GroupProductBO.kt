/*
 * Immutable record for a product group, holding localized name, description, offer and logos,
 * several image URLs, start and end date strings, rate plans, in-app entries, categories, a level,
 * a minimum price and a hidden flag.
 */
package app.model

import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.domain.model.InAppBO

/**
 * Nothing here parses the date strings or checks that minPrice agrees with the rate plans, and the
 * generated equals compares every field, with lists compared by content.
 */
data class GroupProduct2(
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
    val minPrice: Double,
    val logos: LocalizedString2,
    val title: String,
    val hidden: Boolean,
) {
    /**
     * Empty, but lets extension functions be declared on GroupProduct2.Companion.
     */
    companion object
}
