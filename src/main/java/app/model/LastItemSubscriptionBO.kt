package app.model

/**
 * Holds only two non-null strings, a title and a description.
 */
data class LastItemSubscriptionBO(
    val title: String,
    val description: String
)
