/*
 * Gson-mapped record of a user's last accepted policy; only IsActualVersion is readable, while the
 * user id and accepted version stay private.
 */
package es.zenvivex.laligatvott.common.models.bradevik

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastAcceptedPolicy {
    @Expose
    @SerializedName("IdUser")
    private val idUser: String? = null
    @Expose
    @SerializedName("VersionAccepted")
    private val versionAccepted = 0f
    @Expose
    @SerializedName("IsActualVersion")
    val isActualVersion = false
}
