/*
 * Reads, validates and clears the session token, logs out, caches a configuration string and
 * returns session info as a ChatBotConfig.
 */
package api.repository

import chatbot.ChatBotConfig

interface SessionRepository {
    suspend fun getSessionToken(): String
    suspend fun clearSession()
    suspend fun logout()
    suspend fun saveConfigurationCache(configurationCache: String)

    suspend fun isTokenValid(token: String): Boolean
    suspend fun getSessionInfo(): ChatBotConfig
}
