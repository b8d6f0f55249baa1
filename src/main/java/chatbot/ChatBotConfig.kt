package chatbot

/** The chat settings of the remote configuration (url, organizationId, clientId) go by this name in their callers. */
typealias ChatBotConfig = ChatBotBO
