/*
 * Immutable pair of non-null strings, a title and a description.
 */
package app.model

data class LastItemSubscription(
    val title: String,
    val description: String
)
