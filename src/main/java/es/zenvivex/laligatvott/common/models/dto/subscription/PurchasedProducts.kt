/*
 * Maps one purchased product from JSON through Gson and gives it value equality over all six
 * fields. The fields are id, sku, name, start date, end date and rate plans, with the dates kept
 * as raw strings.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is private with no accessor here, so only Gson reflection and the three overrides
 * below read or write them.
 */
class PurchasedProducts : Serializable {
    @SerializedName("id")
    @Expose
    private var id: String? = null

    @SerializedName("sku")
    @Expose
    private var sku: String? = null

    @SerializedName("name")
    @Expose
    private var name: String? = null

    @SerializedName("effectiveStartDate")
    @Expose
    private var effectiveStartDate: String? = null

    @SerializedName("effectiveEndDate")
    @Expose
    private var effectiveEndDate: String? = null

    @SerializedName("productRatePlans")
    @Expose
    private var productRatePlans: ProductRatePlans? = null

    override fun toString(): String {
        return "PurchasedProducts(id=$id, sku=$sku, name=$name, effectiveStartDate=$effectiveStartDate, effectiveEndDate=$effectiveEndDate, productRatePlans=$productRatePlans)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchasedProducts) return false

        if (productRatePlans != other.productRatePlans) return false
        if (id != other.id) return false
        if (sku != other.sku) return false
        if (name != other.name) return false
        if (effectiveStartDate != other.effectiveStartDate) return false
        if (effectiveEndDate != other.effectiveEndDate) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value gives 0 for null, so an instance with every field
        // null hashes to 0. The six fields that equals compares are mixed with factor 31, which
        // keeps equal objects on equal hashes.
        var result = id.hashCode()
        result = 31 * result + sku.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + effectiveStartDate.hashCode()
        result = 31 * result + effectiveEndDate.hashCode()
        result = 31 * result + productRatePlans.hashCode()
        return result
    }
}
