/*
 * Describes a product group with its rate plans, in-app purchase entries, categories and localized
 * name, description, offer and logos. A generated Moshi adapter builds it from JSON, and because
 * every property has a default, a JSON object with keys missing still decodes. Effective dates
 * stay raw strings, and Java serialization only succeeds if the nested types are serializable as
 * well.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.JsonClass
import es.zenvivex.laligatvott.localData.enums.CategoryType
import java.io.Serializable

/**
 * With defaults on all parameters, Kotlin also gives the JVM a no-argument constructor.
 */
@JsonClass(generateAdapter = true)
data class GroupProduct(
    val id: String = "",
    val sku: String = "",
    val effectiveStartDate: String = "",
    val effectiveEndDate: String = "",
    val productRatePlans: List<ProductRatePlans> = emptyList(),
    val inApps: List<InApp> = emptyList(),
    val categories: List<Category> = emptyList(),
    val categoryType: CategoryType = CategoryType.Other,
    val level: Int = 0,
    val name: LocalizedString = LocalizedString(),
    val description: LocalizedString = LocalizedString(),
    val offer: LocalizedOffer = LocalizedOffer(),
    val logo: String = "",
    val label: String = "",
    val icon: String = "",
    val minPrice: Double = 0.0,
    val logos: LocalizedString = LocalizedString(),
    val title: String = "",
    val hidden: Boolean = false
) : Serializable
