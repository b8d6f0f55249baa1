/*
 * Immutable value holding two integers, major and minor, plus a file string.
 */
package app.model

data class FullPolicyMetadata(
    val major: Int,
    val minor: Int,
    val file: String
)
