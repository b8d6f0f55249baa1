/*
 * Holds a companion ad's required click-through URL and an identifier that may be null.
 */
package vast.model

data class CompanionAdClickTrough(
    val url: String,
    val id: String?
)
