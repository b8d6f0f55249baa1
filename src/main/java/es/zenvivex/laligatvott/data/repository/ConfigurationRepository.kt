/*
 * Implements SessionRepository on top of a configuration data source, a file-backed string cache
 * and the shared ConfigStore and AppConfigProvider objects. Subscription configuration reaches
 * AppConfigProvider three ways: fetched remotely and cached by logout, parsed from a JSON string
 * by saveConfigurationCache, or reset by clearSession. Tenant configuration is fetched with the
 * caller's token and applied to ConfigStore, from which getSessionInfo and logout later read.
 */
package es.zenvivex.laligatvott.data.repository

import androidx.annotation.VisibleForTesting

import api.repository.SessionRepository

import com.google.gson.Gson

import es.zenvivex.laligatvott.remotedata.dataSources.IConfigurationDataSource
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration

import app.cache.FileStringCache
import app.config4.ConfigStore
import app.mapper.toConfigurationTenant

import chatbot.ChatBotConfig

import config.AppConfigProvider

class ConfigurationRepository (
    private val configurationDataSource: IConfigurationDataSource,
    private val clientId: String,
    private val tenantId: String,
    private val jsonCache: FileStringCache
): SessionRepository {


    companion object {
        /**
         * Key under which logout writes the serialized subscription configuration and
         * getSessionToken reads it.
         */
        const val SUBSCRIPTIONS_CACHED_KEY = "subscriptions_config"
    }

    override suspend fun saveConfigurationCache(configurationCache: String) {
        // Expects the same JSON shape that logout writes, so the cached string can be restored.
        val subscriptionConfiguration = Gson().fromJson(configurationCache, SubscriptionConfiguration::class.java)
        saveSubscriptionConfiguration(subscriptionConfiguration)
    }

    // SessionRepository names this call isTokenValid: it loads and applies the tenant configuration.
    override suspend fun isTokenValid(token: String): Boolean {
        val configurationTenantDto = toConfigurationTenant(
            configurationDataSource.getConfiguration(token, tenantId, clientId)
        )
        return ConfigStore.applyTenant(configurationTenantDto)
    }

    /**
     * Returns the cached subscription JSON, not a token.
     */
    override suspend fun getSessionToken(): String {
        return jsonCache.readValue(SUBSCRIPTIONS_CACHED_KEY)
    }

    override suspend fun getSessionInfo(): ChatBotConfig {
        with(ConfigStore) {
            return ChatBotConfig(privacyUrl, termsUrl, cookiesUrl)
        }
    }

    override suspend fun clearSession() {
        // Only the provider is reset; the file cache keeps the last JSON logout wrote.
        saveSubscriptionConfiguration(SubscriptionConfiguration())
    }

    // SessionRepository names this call logout: it fetches, caches and applies the subscription configuration.
    override suspend fun logout() {
        // The profile flag is read from ConfigStore at call time, so the result depends on
        // whichever tenant configuration was last applied.
        val subscriptionConfiguration = configurationDataSource.getSubscriptionsUrls(ConfigStore.isProfileEnabled)
        // Caching comes before applying, so the string can later be replayed through
        // saveConfigurationCache.
        jsonCache.writeValue(SUBSCRIPTIONS_CACHED_KEY , Gson().toJson(subscriptionConfiguration))
        saveSubscriptionConfiguration(subscriptionConfiguration)
    }

    @VisibleForTesting
    fun saveSubscriptionConfiguration(subscriptionConfiguration: SubscriptionConfiguration) {
        AppConfigProvider.saveSubscriptionConfiguration(subscriptionConfiguration)
    }

}
