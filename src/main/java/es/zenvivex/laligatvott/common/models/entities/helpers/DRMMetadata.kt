/*
 * Groups the Widevine license settings and an auth token as parsed from JSON, and Manifest reads
 * the license through getDrmLicense.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DRMMetadata : Serializable {

    @Expose
    @SerializedName("widevine")
    private var drmLicense: DRMLicense? = DRMLicense()

    @Expose
    @SerializedName("authToken")
    var authToken: String = ""
        private set

    /**
     * Returns a new empty DRMLicense when the field is null, so callers can read license without a
     * null check.
     */
    fun getDrmLicense(): DRMLicense = drmLicense ?: DRMLicense()
}
