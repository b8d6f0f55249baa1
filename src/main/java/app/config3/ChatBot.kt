/*
 * Three required string settings for a chat bot, none nullable.
 */
package app.config3

data class ChatBot(
    val url: String,
    val organizationId: String,
    val clientId: String
)
