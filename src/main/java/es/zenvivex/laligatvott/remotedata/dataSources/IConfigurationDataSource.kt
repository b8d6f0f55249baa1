/*
 * Suspend contract that loads tenant configuration from an authorization, tenant id and client id,
 * and loads subscription URLs from an optional url.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration

interface IConfigurationDataSource {
    suspend fun getConfiguration(authorization: String, tenantId: String, clientId: String): ConfigurationTenantDto
    suspend fun getSubscriptionsUrls(url: String?): SubscriptionConfiguration
}
