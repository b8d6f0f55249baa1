/*
 * Immutable pairing of a creative type string with the resource's URL.
 */
package vast.model

data class StaticResource (
    val creativeType: String,
    val url: String
)
