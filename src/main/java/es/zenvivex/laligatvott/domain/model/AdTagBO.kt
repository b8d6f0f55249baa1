/*
 * Holds an ad tag's id, code, numeric category and category name as a serializable value.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class AdTagBO(
    val id: String,
    val code: String,
    val category: Int,
    val categoryName: String
) : Serializable
