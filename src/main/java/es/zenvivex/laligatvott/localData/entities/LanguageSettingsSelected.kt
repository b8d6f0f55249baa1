/*
 * Keeps the chosen language and country both as a Room table row and as JSON under the keys
 * Language and Country. Every instance starts with id 1, so saved selections share one primary key
 * unless it is reassigned. The no-argument constructor fills the fields from the device's default
 * locale.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Locale
import java.util.MissingResourceException

@JsonClass(generateAdapter = true)
@Entity
class LanguageSettingsSelected(language: String, country: String?, iso3Country: String?) {
    /**
     * id is not a constructor parameter, so both Room and Moshi create the object first and only
     * then may assign it.
     */
    @PrimaryKey
    var id: Int = 1

    @Json(name = "Language")
    var language: String? = language

    @Json(name = "Country")
    var country: String? = country

    var iso3Country: String? = iso3Country

    @Ignore
    constructor() : this(
        Locale.getDefault().language,
        Locale.getDefault().country,
        // Not every locale has an ISO 3166 alpha-3 code; fall back to the two-letter country
        try {
            Locale.getDefault().isO3Country
        } catch (e: MissingResourceException) {
            Locale.getDefault().country
        }
    )
}
