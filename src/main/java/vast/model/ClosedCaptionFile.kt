/*
 * Describes a caption file by its required URL, with type and language both nullable.
 */
package vast.model

data class ClosedCaptionFile(
    val url: String,
    val type: String?,
    val language: String?
)
