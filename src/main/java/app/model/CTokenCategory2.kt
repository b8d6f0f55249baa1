/*
 * Links one category id to a product id and a type.
 */
package app.model

data class CTokenCategory2(
        val id: String,
        val productId: String,
        val type: String
)
