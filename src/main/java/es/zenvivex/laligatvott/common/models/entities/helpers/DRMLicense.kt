/*
 * Carries the DRM license server URL, mapped from the JSON key licenseServerUrl, which starts
 * empty and can only be set inside the class.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DRMLicense : Serializable {

    @Expose
    @SerializedName("licenseServerUrl")
    var license: String = ""
        private set
}
