/*
 * Holds Gson-mapped policy metadata: a file reference plus Major and Minor numbers, which stay
 * private and reach callers only as decimal strings.
 */
package es.zenvivex.laligatvott.common.models.bradevik

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FullPolicyMetadata {
    @Expose
    @SerializedName("File")
    val file: String? = null
    @Expose
    @SerializedName("Major")
    private val major = 0
    @Expose
    @SerializedName("Minor")
    private val minor = 0

    fun getMajorAsString(): String {
        return major.toString()
    }

    fun getMinorAsString(): String {
        return minor.toString()
    }
}
