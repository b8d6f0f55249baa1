/*
 * Gson model of one user setting: its key and its configuration text, which DSPFullSettings parses
 * as a JSON array; the user and client ids are parsed but not exposed.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DSPSettingDto {
    @SerializedName("IdUser")
    @Expose
    private var idUser: String? = null

    @SerializedName("IdClient")
    @Expose
    private var idClient: String? = null

    @SerializedName("Setting")
    @Expose
    var setting: String? = null
        private set


    @SerializedName("AppConfiguration")
    @Expose
    var appConfiguration: String? = null
        private set
}
