/*
 * Describes one stage of a competition, with localized names and a numeric id where -1 marks a
 * missing id.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Matchday : Serializable {

    @Expose
    @SerializedName("longname")
    private var longName : LocalizedString? = null

    @Expose
    @SerializedName("name")
    private var name : LocalizedString? = null

    @Expose
    @SerializedName("id")
    private var id : Int = -1

    /**
     * With an id, joins the name text and the id, so name Round and id 5 give Round 5. Without an
     * id it returns only the name, or empty.
     */
    fun getDisplayName() : String {
        return if (id != -1)
            "${getNameAsString()} ${getIdAsString()}"
         else
            name?.toString() ?: ""
    }

    fun getIdAsString(): String {
        return if (id != -1)
            "$id"
        else
            ""
    }

    fun getNameAsString() : String {
        // Relies on LocalizedString.toString, so the text depends on the default locale.
        return name?.toString() ?: ""
    }


}
