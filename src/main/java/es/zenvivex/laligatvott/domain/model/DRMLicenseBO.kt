/*
 * Wraps one license string, which defaults to empty, as a serializable value.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class DRMLicenseBO(
    val license: String = ""
) : Serializable
