/*
 * Pairs a required click-tracking URL with an identifier that may be null.
 */
package vast.model

data class ClickTracking(
    val id: String?,
    val url: String
)
