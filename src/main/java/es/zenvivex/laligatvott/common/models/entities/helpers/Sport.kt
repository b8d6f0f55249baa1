/*
 * Room entity keyed by id that stores a localized name and a selection flag.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose

@Entity
class Sport {

    @Expose
    var name : LocalizedString? = null
    var selected: Boolean = false
    @Expose
    @PrimaryKey var id : String = ""

    fun toggleSelected() {
        selected = !selected
    }
}
