/*
 * A competition read from JSON by Gson and stored by Room, with localized names, a code, seasons,
 * a sport type and a logo.
 */
package es.zenvivex.laligatvott.common.models.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.base.core.common.database.converters.SeasonListConverter
import app.base.core.common.enums.SportType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import es.zenvivex.laligatvott.common.models.entities.helpers.LocalizedString
import es.zenvivex.laligatvott.common.models.entities.helpers.Season
import java.io.Serializable

@Entity
class Competition : Serializable {

    @SerializedName("id")
    @Expose
    @PrimaryKey
    var id = ""

    @SerializedName("name")
    @Expose
    var name: LocalizedString = LocalizedString()

    /**
     * The getter replaces a null field with a new empty LocalizedString, so readers never see null
     * even when JSON sets shortName to null.
     */
    @SerializedName("shortName")
    @Expose
    var shortName: LocalizedString? = LocalizedString()
        get() = field ?: LocalizedString()

    @SerializedName("code")
    @Expose
    var code = ""

    var selected = false

    /**
     * Room stores the season list through SeasonListConverter, since it cannot keep a list column
     * by itself.
     */
    @SerializedName("seasons")
    @Expose
    @TypeConverters(SeasonListConverter::class)
    var seasons: List<Season>? = null

    @SerializedName("sportType")
    @Expose
    var sportType: SportType? = null

    @SerializedName("logoUrl")
    @Expose
    var logoUrl: String? = null

}
