/*
 * Holds a pair of ad unit strings, one for lives and one for vods, as a Serializable value
 * compared field by field.
 */
package es.zenvivex.laligatvott.localData.entities.configuration

import java.io.Serializable

class AdUnits(val lives: String, val vods: String) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdUnits) return false

        if (lives != other.lives) return false
        if (vods != other.vods) return false

        return true
    }

    override fun hashCode(): Int {
        var result = lives.hashCode()
        // Combines both field hashes with the multiplier 31, so instances that are equal hash
        // alike.
        result = 31 * result + vods.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdUnits(lives=$lives, vods=$vods)"
    }
}
