/*
 * Immutable pairing of a plain-string event name with its URI.
 */
package vast.model

data class Tracking(
    val event: String,
    val uri: String
)
