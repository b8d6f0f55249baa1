/*
 * Pairs a required click-through URL with an optional identifier.
 */
package vast.model

data class ClickThrough(
    val id: String?,
    val url: String
)
