/*
 * Holds a nullable start and end date, both set to the creation time when the object is
 * constructed.
 */
package es.zenvivex.laligatvott.common.models.entities.helpers

import java.io.Serializable
import java.util.Date

class Duration : Serializable {

    var start: Date? = Date()

    var end: Date? = Date()

    fun hasStartAndEnd() = start != null && end != null
}
