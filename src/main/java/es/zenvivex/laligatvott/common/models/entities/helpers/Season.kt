/*
 * Holds a season as parsed from JSON: its id, name and short name, competition id, logo, start and
 * end dates, matchdays and teams. Only logoUrl, name and teams can be read from outside, and only
 * parsing or code in this class can set them.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Season : Serializable {

    @Expose
    @SerializedName("competitionId")
    private var competitionId : LocalizedString? = null

    /**
     * Dates are held as Long values and stay 0 when the JSON has none.
     */
    @Expose
    @SerializedName("endDate")
    private var endDate : Long = 0

    @Expose
    @SerializedName("id")
    private var id : String? = null

    @Expose
    @SerializedName("logoUrl")
    var logoUrl : String? = null
        private set

    @Expose
    @SerializedName("matchdays")
    private var matchdays : List<Matchday>? = null

    @Expose
    @SerializedName("name")
    var name : LocalizedString? = null
        private set

    @Expose
    @SerializedName("shortName")
    private var shortname : LocalizedString? = null

    @Expose
    @SerializedName("startDate")
    private var startDate : Long = 0

    @Expose
    @SerializedName("teams")
    var teams : List<Team>? = null
        private set
}
