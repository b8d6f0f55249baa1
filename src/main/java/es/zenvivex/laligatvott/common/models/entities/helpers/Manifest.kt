/*
 * Describes a playable stream as DRM metadata plus a Source with up to four URL variants.
 * getSourceUrl picks the first non-empty URL in the order dash, hls, hlsv3, defaultUrl.
 * hasSourceUrl checks the same four, so it is true exactly when getSourceUrl returns a non-empty
 * string.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Manifest : Serializable {

    @Expose
    @SerializedName("drmMetadata")
    private var drmMetadata: DRMMetadata? = null

    @Expose
    @SerializedName("drm")
    private var isDrm : Boolean = false

    @Expose
    @SerializedName("sources")
    private var source = Source()

    fun getDrmMetadata(): DRMMetadata = drmMetadata ?: DRMMetadata()

    fun getSourceUrl(): String {
        return when {
            // With dash empty and hls set, this returns the hls URL even if defaultUrl is also
            // set.
            source.getDash().isNotEmpty() -> source.getDash()
            source.getHls().isNotEmpty() -> source.getHls()
            source.getHlsv3().isNotEmpty() -> source.getHlsv3()
            source.getDefaultUrl().isNotEmpty() -> source.getDefaultUrl()
            else -> ""
        }
    }

    fun hasLicenseUrl() : Boolean {
        // Returns false when no metadata was parsed, rather than checking the empty fallback that
        // getDrmMetadata would build.
        val metadata = drmMetadata ?: return false
        return metadata.getDrmLicense().license.isNotEmpty()
    }

    fun hasSourceUrl() : Boolean {
        return source.getDash().isNotEmpty()
                || source.getHls().isNotEmpty()
                || source.getHlsv3().isNotEmpty()
                || source.getDefaultUrl().isNotEmpty()

    }

}
