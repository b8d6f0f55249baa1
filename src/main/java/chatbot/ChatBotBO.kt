/*
 * Holds the url, organization id and client id for a chatbot as plain strings.
 */
package chatbot

data class ChatBotBO(
    val url: String = "",
    val organizationId: String = "",
    val clientId: String = "",
)
