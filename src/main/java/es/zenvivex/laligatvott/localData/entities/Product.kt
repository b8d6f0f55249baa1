/*
 * Room entity for one product: its rate plans, in-app entries, categories, localized name,
 * description, offer and logos, and grouped member products. Every property has a default, so an
 * instance can be built with no arguments, and Serializable lets whole instances be serialized.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import es.zenvivex.laligatvott.localData.enums.CategoryType
import java.io.Serializable

/**
 * With no table name given, Room names the table after the class; id is the key, so two rows
 * sharing the default empty id would collide.
 */
@Entity
data class Product(
    @PrimaryKey val id: String = "", val sku: String = "",
    val effectiveStartDate: String = "", val effectiveEndDate: String = "",
    val productRatePlans: List<ProductRatePlans> = emptyList(), val inApps: List<InApp> = emptyList(),
    val categories: List<Category> = emptyList(), val categoryType: CategoryType = CategoryType.Other,
    val level: Int = 0,
    val name: LocalizedString = LocalizedString(), val description: LocalizedString = LocalizedString(),
    val offer: LocalizedOffer = LocalizedOffer(), val logo: String = "", val label: String = "", val icon: String = "",
    val products: List<GroupProduct> = emptyList(), val mainProductId: String = "", val minPrice: Double = 0.0,
    val logos: LocalizedString = LocalizedString(), val title: String = "", val hidden: Boolean = false
) : Serializable {
    /**
     * A getter with no backing field, so it stores nothing and always returns id.
     */
    val productId: String get() = id
}
