/*
 * Describes one transaction for Gson. Every field has @Expose, so a Gson built with
 * excludeFieldsWithoutExposeAnnotation still writes it. Each field maps to a snake_case JSON key.
 * All fields start null, and Gson leaves null fields out unless serializeNulls is on.
 */
package com.alvoto.analytics.models.transactions

import com.alvoto.analytics.constants.TransactionType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PJDTransactions {
    @Expose
    @SerializedName("meta")
    var meta: HashMap<String, String>? = null

    @Expose
    @SerializedName("order_id")
    var orderId: String? = null

    @Expose
    @SerializedName("products")
    var products: List<Product>? = null

    @Expose
    @SerializedName("subtotal")
    var subtotal: Double? = null

    @Expose
    @SerializedName("tax")
    var tax: Double? = null

    @Expose
    @SerializedName("total")
    var total: Double? = null

    @Expose
    @SerializedName("transacted_at")
    var transactedAt: String? = null

    @Expose
    @SerializedName("type")
    var type: TransactionType? = null
        /**
         * Only this class can assign type in code. Gson still fills it by reflection when it
         * deserializes.
         */
        private set

    @Expose
    @SerializedName("user_id")
    var userId: String? = null
}
