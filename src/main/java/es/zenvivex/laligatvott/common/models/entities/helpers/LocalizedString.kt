/*
 * Holds a Spanish and an English text read from the JSON keys es and en, with getters that turn
 * null into an empty string. toString passes this object and the device's ISO 3 language code to
 * EntityMapperImpl, and the mapper chooses the text that is shown.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import app.core.data.mappers.entities.EntityMapper
import app.core.data.mappers.entities.impl.EntityMapperImpl
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

class LocalizedString : Serializable {
    @Expose
    @SerializedName("es")
    private var spanishString: String? = ""

    @Expose
    @SerializedName("en")
    var englishString: String? = null
        private set


    constructor()
    /**
     * Sets both languages to the same value, so every getter yields it.
     */
    constructor(defaultName: String?) {
        this.spanishString = defaultName
        this.englishString = defaultName
    }

    fun getSpanishString(): String = spanishString ?: ""

    /**
     * Prefers Spanish over English, and a null or empty Spanish text falls through: with es null
     * and en Goal, the result is Goal.
     */
    fun getPreferredString(): String {
        return when {
            !spanishString.isNullOrEmpty() -> spanishString ?: ""
            !englishString.isNullOrEmpty() -> englishString ?: ""
            else -> ""
        }
    }

    override fun toString() : String {
        val iso3Language = Locale.getDefault().isO3Language
        // A new mapper is created on every call, and the result follows the default locale at the
        // moment of the call.
        val entityMapper: EntityMapper = EntityMapperImpl()
        return entityMapper.parseLocalizedString(this, iso3Language)
    }
}
