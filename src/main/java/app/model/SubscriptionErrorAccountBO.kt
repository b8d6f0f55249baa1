package app.model

/**
 * Two instances with the same name compare equal.
 */
data class SubscriptionErrorAccountBO(
    val name: String
)
