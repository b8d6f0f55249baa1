/*
 * Immutable record of three strings: action id, client id and context data.
 */
package app.model

data class UserAction(
    val actionId: String,
    val clientId: String,
    val contextData: String
)
