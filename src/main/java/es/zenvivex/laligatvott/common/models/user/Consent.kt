/*
 * Models a user consent that is both built in code and mapped by Gson: constructor arguments fill
 * the id and description, while the date and group fields are set only through JSON. The
 * description property is serialized under the Title key, and isLaligaOrSponsors matches the id
 * case-insensitively against two of the constants.
 */
package es.zenvivex.laligatvott.common.models.user

import android.widget.Switch
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Consent(idConsent: String?, val title: String?, description: String,
              var telemetryName: String?) {
    @Expose
    @SerializedName("IdConsent")
    var id: String? = null
        private set
    @Expose
    @SerializedName("ModificationDate")
    private var creationDate: String? = null
    @Expose
    @SerializedName("ClientGroupId")
    private val clientGroupId: String? = null
    @Expose
    @SerializedName("ConsentGroup")
    private val consentGroup: String? = null
    @Expose
    @SerializedName("Title")
    private var description: String
    @Expose
    @SerializedName("LastModificationDate")
    private var lastModificationDate: String? = null
    private var aSwitch: Switch? = null
    var isEnabled = false
    fun getDescription(): String {
        return description
    }

    val isLaligaOrSponsors: Boolean
        get() = id.equals(LALIGA, ignoreCase = true) || id.equals(SPONSORS, ignoreCase = true)

    companion object {
        const val LALIGA = "LALIGA"
        const val SPONSORS = "SPONSORS"
        const val CONDITIONS_ACCEPTANCE = "LEGAL_CONDITIONS"
    }

    init {
        this.description = ""
        id = idConsent
        this.description = description
    }
}
