package es.zenvivex.laligatvott.common.models.dspmodels

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import timber.log.Timber
import java.util.Locale
import java.util.MissingResourceException

/**
 * Selected language configuration data model.
 *
 * @property language language code
 * @property country country code
 * @property iso3Country obscure country code (3 letters).
 */
@Entity
class LanguageSettingsSelected {

    /*No relevant logic. Only for entity primary key*/
    @PrimaryKey
    var id: Int = 0

    @SerializedName("Language")
    @Expose
    var language: String? = null

    @SerializedName("Country")
    @Expose
    var country: String? = null

    var iso3Country: String? = null
        internal set

    /**
     * Initialization with explicit values
     *
     * @param language "en", "es"...
     * @param country country code
     * @param iso3Country "GBR", "ESP", ...
     */
    constructor(language: String, country: String?, iso3Country: String?) {
        // Every instance uses key 1, so at most one row is stored.
        id = 1
        this.language = language
        this.country = country
        this.iso3Country = iso3Country
    }

    /**
     * Room uses the explicit constructor. This one reads the device's default locale.
     */
    @Ignore
    constructor() {
        id = 1
        this.language = Locale.getDefault().language
        this.country = Locale.getDefault().country
        try {
            // isO3Country throws when no three-letter code exists. The fallback is the two-letter
            // country, so iso3Country may hold two letters or be empty.
            iso3Country = Locale.getDefault().isO3Country
        } catch (exception: MissingResourceException) {
            Timber.d(exception)
            iso3Country = Locale.getDefault().country
        }

    }


}
