/*
 * Holds up to four stream URLs read from JSON and returns each one as a non-null string, where
 * empty means absent. Manifest ranks them dash, hls, hlsv3, then defaultUrl.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Source : Serializable {

    @Expose
    @SerializedName("dash")
    private var dash: String? = null

    @Expose
    @SerializedName("defaultUrl")
    private var defaultUrl: String? = null

    @Expose
    @SerializedName("hls")
    private var hls: String? = null

    @Expose
    @SerializedName("hlsv3")
    private var hlsv3: String? = null

    fun getDash(): String = dash ?: ""

    fun getDefaultUrl(): String = defaultUrl ?: ""

    fun getHls(): String = hls ?: ""

    fun getHlsv3(): String = hlsv3 ?: ""

}
