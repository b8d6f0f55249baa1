/*
 * Mutable, Java-serializable time span between two optional dates. Equality, hash and text form
 * all use both dates, and two nulls in the same slot count as equal.
 */
package es.zenvivex.laligatvott.localData.entities

import java.io.Serializable
import java.util.Date

class Duration(
    var start: Date? = null,
    var end: Date? = null
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Duration) return false

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        // A null date adds 0, so a span with no start and no end hashes to 0, and equal spans hash
        // alike.
        var result = start?.hashCode() ?: 0
        result = 31 * result + (end?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Duration(start=$start, end=$end)"
    }
}
