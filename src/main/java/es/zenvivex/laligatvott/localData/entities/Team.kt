/*
 * Room entity for a team, keyed by id, that is also Serializable so it can be passed around whole.
 * Equality, hashing and the text form all use the seven constructor properties and nothing else.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
class Team(
    @PrimaryKey var id: String = "",
    var name: String? = null,
    var nickname: String? = null,
    var shortname: String? = null,
    var logoUrl: String? = null,
    var slug: String? = null,
    var season: Season? = null
) : Serializable {

    /**
     * This flag sits outside the constructor and is left out of equals, hashCode and toString, so
     * a selected and an unselected copy of the same team compare equal.
     */
    var selected: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Team) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (nickname != other.nickname) return false
        if (shortname != other.shortname) return false
        if (logoUrl != other.logoUrl) return false
        if (slug != other.slug) return false
        if (season != other.season) return false

        return true
    }

    /**
     * Mixes the same seven fields that equals compares, multiplying by 31 at each step and using 0
     * for a null, so teams that are equal always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (shortname?.hashCode() ?: 0)
        result = 31 * result + (logoUrl?.hashCode() ?: 0)
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + (season?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Team(id=$id, name=$name, nickname=$nickname, shortname=$shortname, logoUrl=$logoUrl, slug=$slug, season=$season)"
    }
}
