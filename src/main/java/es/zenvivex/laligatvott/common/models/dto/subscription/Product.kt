/*
 * Catalogue product read from JSON by Gson and declared as a Room entity for local storage.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The id is the Room primary key, so two products with one id map to the same row. The plans use
 * the ProductRatePlans type, not ProductRatePlan.
 */
@Entity
data class Product(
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
    @SerializedName("productRatePlans")
    @Expose
    val productRatePlans: List<ProductRatePlans>
): Serializable
