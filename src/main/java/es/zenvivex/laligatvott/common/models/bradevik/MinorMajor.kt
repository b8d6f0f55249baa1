/*
 * Gson-mapped Major/Minor pair; isNonZero is true when either number is nonzero, e.g. Major 0 and
 * Minor 3 gives true.
 */
package es.zenvivex.laligatvott.common.models.bradevik

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MinorMajor {
    @Expose
    @SerializedName("Major")
    val major = 0
    @Expose
    @SerializedName("Minor")
    val minor = 0
    fun isNonZero(): Boolean {
        return 0 != major || 0 != minor
    }
}
