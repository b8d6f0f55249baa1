/*
 * Holds four nullable strings that Moshi reads and writes through a generated adapter; equality
 * and hashing compare all four fields.
 */
package es.zenvivex.laligatvott.localData.entities

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * A key missing from the JSON keeps its empty-string default, but an explicit JSON null is stored
 * as null, so readers must allow both.
 */
@JsonClass(generateAdapter = true)
class Thumbnail(
    var low: String? = "",
    var medium: String? = "",
    var high: String? = "",
    var landscape: String? = ""
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Thumbnail) return false

        if (low != other.low) return false
        if (medium != other.medium) return false
        if (high != other.high) return false
        if (landscape != other.landscape) return false

        return true
    }

    /**
     * A null field and an empty field both add 0 here, since an empty string hashes to 0, although
     * equals still tells them apart.
     */
    override fun hashCode(): Int {
        var result = low?.hashCode() ?: 0
        result = 31 * result + (medium?.hashCode() ?: 0)
        result = 31 * result + (high?.hashCode() ?: 0)
        result = 31 * result + (landscape?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Thumbnail(low=$low, medium=$medium, high=$high, landscape=$landscape)"
    }
}
