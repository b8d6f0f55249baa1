/*
 * Serializable start and end pair of optional Dates.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable
import java.util.Date

data class DurationBO(
    val start: Date? = null,
    val end: Date? = null,
) : Serializable {
    /**
     * True only when both dates are set; the order of the two dates is not checked.
     */
    fun isComplete(): Boolean {
        return start != null && end != null
    }
}
