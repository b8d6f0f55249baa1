/*
 * Gson-mapped acceptance state of one consent, built from a consent id and an accepted flag; the
 * user id and modification date stay null unless Gson fills them.
 */
package es.zenvivex.laligatvott.common.models.user

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConsentStatus(idConsent: String, isAccepted: Boolean) {
    @Expose
    @SerializedName("IdConsent")
    val idConsent: String

    @Expose
    @SerializedName("Consent")
    val isAccepted: Boolean

    @Expose
    @SerializedName("IdUser")
    private val idUser: String? = null

    @Expose
    @SerializedName("LastModificationDate")
    private val lastModificationDate: String? = null

    init {
        this.idConsent = idConsent
        this.isAccepted = isAccepted
    }
}
