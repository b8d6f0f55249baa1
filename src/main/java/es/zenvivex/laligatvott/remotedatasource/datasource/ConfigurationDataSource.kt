/*
 * Fetches tenant configuration and subscription URLs through the tenant API. For the configuration
 * call, the x-country-code response header, when present, is saved to the preference store before
 * the body is taken. A response without that header saves nothing.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import app.adverts.PrefsStore
import es.zenvivex.laligatvott.remotedata.dataSources.IConfigurationDataSource
import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.TenantApi
import util.ctoken.getBodyOrThrow

class ConfigurationDataSource(
    private val tenantApi: TenantApi,
    private val sharedPreferences: PrefsStore
) : IConfigurationDataSource {
    override suspend fun getConfiguration(
        authorization: String,
        tenantId: String,
        clientId: String
    ): ConfigurationTenantDto {
        val tenantPage = tenantApi.getConfiguration(authorization, tenantId, clientId)
        tenantPage.headers()["x-country-code"]?.let {
            sharedPreferences.saveCountryCode(it)
        }
        return tenantPage.getBodyOrThrow()
    }

    /**
     * A null url is passed straight to the API, and no response header is read on this path.
     */
    override suspend fun getSubscriptionsUrls(url: String?): SubscriptionConfiguration =
        tenantApi.getSubscriptionsUrls(url).getBodyOrThrow()
}
