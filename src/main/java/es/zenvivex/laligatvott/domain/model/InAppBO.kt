/*
 * Immutable, serializable in-app product entry identified by its sku and type.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class InAppBO(
    val sku: String,
    val type: String,
    val pesoC: Int
) : Serializable
