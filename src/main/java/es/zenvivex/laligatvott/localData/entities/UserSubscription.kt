/*
 * Room entity for one subscription, keyed by id, with every field read-only after construction. It
 * holds its dates as strings, a single plan plus a list of plans, and category and parent-category
 * ids with their types. Equality, hashing and the text form cover all fourteen fields.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import es.zenvivex.laligatvott.localData.enums.CategoryType
import java.io.Serializable

@Entity
class UserSubscription(
    @field:PrimaryKey val id: String,
    val sku: String,

    val name: String,
    val effectiveStartDate: String,
    val effectiveEndDate: String,
    val nextRenewalDate: String?,
    val paymentProvider: String,
    val productRatePlan: ProductRatePlan,
    val productRatePlans: List<ProductRatePlans>,
    val categoryId: String,
    val categoryType: CategoryType,
    val parentCategoryType: CategoryType,
    val parentCategoryId: String,
    val categories:List<Category>,
) : Serializable {

    /**
     * Dates compare as plain text, so the same instant written in two formats counts as different.
     * Lists match only when they hold equal elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSubscription) return false

        if (id != other.id) return false
        if (sku != other.sku) return false
        if (name != other.name) return false
        if (effectiveStartDate != other.effectiveStartDate) return false
        if (effectiveEndDate != other.effectiveEndDate) return false
        if (nextRenewalDate != other.nextRenewalDate) return false
        if (paymentProvider != other.paymentProvider) return false
        if (productRatePlan != other.productRatePlan) return false
        if (productRatePlans != other.productRatePlans) return false
        if (categoryId != other.categoryId) return false
        if (categoryType != other.categoryType) return false
        if (parentCategoryType != other.parentCategoryType) return false
        if (parentCategoryId != other.parentCategoryId) return false
        if (categories != other.categories) return false

        return true
    }

    /**
     * nextRenewalDate, the only nullable field, adds 0 when null. The two lists hash from their
     * elements, so equal subscriptions still hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sku.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + effectiveStartDate.hashCode()
        result = 31 * result + effectiveEndDate.hashCode()
        result = 31 * result + (nextRenewalDate?.hashCode() ?: 0)
        result = 31 * result + paymentProvider.hashCode()
        result = 31 * result + productRatePlan.hashCode()
        result = 31 * result + productRatePlans.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + categoryType.hashCode()
        result = 31 * result + parentCategoryType.hashCode()
        result = 31 * result + parentCategoryId.hashCode()
        result = 31 * result + categories.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserSubscription(id=$id, sku=$sku, name=$name, effectiveStartDate=$effectiveStartDate, effectiveEndDate=$effectiveEndDate, " +
                "nextRenewalDate=$nextRenewalDate, paymentProvider=$paymentProvider, productRatePlan=$productRatePlan, productRatePlans=$productRatePlans, " +
                "categoryId=$categoryId, categoryType=$categoryType, parentCategoryType=$parentCategoryType, parentCategoryId=$parentCategoryId, " +
                "categories=$categories)"
    }
}
