/*
 * A user's subscription as received from JSON and stored as a Room entity, with value equality
 * across all seven properties. Dates stay raw strings, and only nextRenewalDate may be null.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Room uses id as the primary key, so ids must be unique among stored rows.
 */
@Entity
class UserSubscription(
    @PrimaryKey
    @SerializedName("id")
    @Expose
    val id: String,

    @SerializedName("sku")
    @Expose
    val sku: String,

    @SerializedName("name")
    @Expose
    val name: String,

    @SerializedName("effectiveStartDate")
    @Expose
    val effectiveStartDate: String,

    @SerializedName("effectiveEndDate")
    @Expose
    val effectiveEndDate: String,

    @SerializedName("nextRenewalDate")
    @Expose
    val nextRenewalDate: String?,

    @SerializedName("productRatePlan")
    @Expose
    val productRatePlan: ProductRatePlan
) : Serializable {

    override fun toString(): String {
        return "UserSubscription(id=$id, sku=$sku, name=$name, effectiveStartDate=$effectiveStartDate, effectiveEndDate=$effectiveEndDate, nextRenewalDate=$nextRenewalDate, productRatePlan=$productRatePlan)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSubscription) return false

        // The order of checks does not change the result: all seven properties must match.
        // Equality of productRatePlan is whatever ProductRatePlan defines.
        if (nextRenewalDate != other.nextRenewalDate) return false
        if (id != other.id) return false
        if (sku != other.sku) return false
        if (name != other.name) return false
        if (effectiveStartDate != other.effectiveStartDate) return false
        if (effectiveEndDate != other.effectiveEndDate) return false
        if (productRatePlan != other.productRatePlan) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sku.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + effectiveStartDate.hashCode()
        result = 31 * result + effectiveEndDate.hashCode()
        // nextRenewalDate is the only nullable property, so a missing renewal date adds 0 to the
        // hash.
        result = 31 * result + (nextRenewalDate?.hashCode() ?: 0)
        result = 31 * result + productRatePlan.hashCode()
        return result
    }
}
