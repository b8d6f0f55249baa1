/*
 * Room entity for a team, keyed by id, with display fields, an optional season and a local
 * selection flag.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import java.io.Serializable

@Entity
class Team() : Serializable {

    @Expose
    var logoUrl : String? = null
    @Expose
    var name : String? = null
    @Expose
    var nickname : String? = null
    @Expose
    var season : Season? = null

    var selected: Boolean = false
    @Expose
    var shortname : String? = null
    @Expose
    var slug : String? = null
    @Expose
    @PrimaryKey
    var id : String = ""

    /**
     * Builds a team with only its id set and every other field at its default.
     */
    constructor(id: String) : this() {
        this.id = id
    }

    fun toggleSelected() {
        selected = !selected
    }

}
