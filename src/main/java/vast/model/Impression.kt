/*
 * Holds a required impression URL and a nullable identifier.
 */
package vast.model

data class Impression(
    val url: String,
    val id: String?
) {
    /**
     * An empty companion object lets code declare extensions callable on Impression itself.
     */
    companion object
}
