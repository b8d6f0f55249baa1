/*
 * Pairs a required custom-click URL with a nullable identifier.
 */
package vast.model

data class CustomClick(
    val id: String?,
    val url: String
)
