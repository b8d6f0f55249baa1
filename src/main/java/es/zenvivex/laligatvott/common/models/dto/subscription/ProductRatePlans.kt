/*
 * Rate plan shape nested in Product, bound to JSON keys that mix camel case with capitalized names
 * ending in __c.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Text fields and the charge list default to null, so callers must handle a missing list.
 * PeriodoGratuito__c reads as 0 when absent, and each charge is a ProductRatePlanCharges.
 */
data class ProductRatePlans(
    @SerializedName("id")
    @Expose
    var id: String? = null,

    @SerializedName("status")
    @Expose
    var status: String? = null,

    @SerializedName("name")
    @Expose
    var name: String? = null,

    @SerializedName("description")
    @Expose
    var description: String? = null,

    @SerializedName("effectiveStartDate")
    @Expose
    var effectiveStartDate: String? = null,

    @SerializedName("effectiveEndDate")
    @Expose
    var effectiveEndDate: String? = null,

    @SerializedName("RatePlanCode__c")
    @Expose
    var ratePlanCode__c: String? = null,

    @SerializedName("PeriodoGratuito__c")
    @Expose
    var periodoGratuito__c: Int = 0,

    @SerializedName("productRatePlanCharges")
    @Expose
    var productRatePlanCharges: List<ProductRatePlanCharges>? = null
) : Serializable
