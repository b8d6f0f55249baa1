/*
 * Gson data holder for one stored payment method, with each field bound to its JSON key.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing defaultPaymentMethod key reads as false, and other absent fields stay null.
 */
data class PaymentMethods(
    @SerializedName("id")
    @Expose
    var id: String? = null,

    @SerializedName("defaultPaymentMethod")
    @Expose
    var defaultPaymentMethod: Boolean = false,

    @SerializedName("cardType")
    @Expose
    var cardType: String? = null,

    @SerializedName("cardNumber")
    @Expose
    var cardNumber: String? = null
) : Serializable
