/*
 * Wraps a single required name string with no other fields.
 */
package app.model

data class SubscriptionErrorAccount(
    val name: String
)
