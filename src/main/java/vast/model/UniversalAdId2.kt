/*
 * Immutable value holding an ad id together with its registry name.
 */
package vast.model

data class UniversalAdId2(
    val idRegistry: String,
    val idValue: String
)
