/*
 * Serializable Gson model of a value paired with a name read from the LocalizedString key; both
 * fields stay private.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ExtendedProperty : Serializable {

    @SerializedName("Value")
    @Expose
    private var value: String? = null

    @SerializedName("LocalizedString")
    @Expose
    private var name: String? = null
}
