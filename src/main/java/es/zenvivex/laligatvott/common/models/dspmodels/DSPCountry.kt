/*
 * Gson model of one country entry from the server, mapped from PascalCase JSON keys. Only the
 * country code and description can be read from outside, and nothing outside the class can set
 * them; the other fields are parsed but kept private.
 */
package es.zenvivex.laligatvott.common.models.dspmodels

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DSPCountry {

    @SerializedName("Alias")
    @Expose
    private var alias: List<String>? = null

    @SerializedName("CountryCode")
    @Expose
    var countryCode: String? = null
        private set

    @SerializedName("Description")
    @Expose
    var description: String? = null
        private set

    @SerializedName("FlagPictureUrl")
    @Expose
    private var flagPictureUrl: String? = null

    @SerializedName("FlagThumbnailUrl")
    @Expose
    private var flagThumbnailUrl: String? = null

    @SerializedName("Language")
    @Expose
    private var language: String? = null

    @SerializedName("Prefix")
    @Expose
    private var prefix: String? = null
}
