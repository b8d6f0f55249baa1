/*
 * Gson data holder for one subscription document record, with each field bound to its JSON key.
 */
package es.zenvivex.laligatvott.common.models.dto.subscription

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All properties have defaults, so missing keys leave the text fields null and amount at 0.
 */
data class Documents(
    @SerializedName("id")
    @Expose
    var id: String? = null,

    @SerializedName("documentType")
    @Expose
    var documentType: String? = null,

    @SerializedName("documentNumber")
    @Expose
    var documentNumber: String? = null,

    @SerializedName("documentDate")
    @Expose
    var documentDate: String? = null,

    @SerializedName("amount")
    @Expose
    var amount: Int = 0,

    @SerializedName("status")
    @Expose
    var status: String? = null
) : Serializable
