/*
 * Fetches the tenant configuration for a tenant and client id using a caller-supplied
 * Authorization value, and fetches a subscription configuration from a full URL.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.configurationDto.ConfigurationTenantDto
import es.zenvivex.laligatvott.remotedata.dto.subscriptionConfiguration.SubscriptionConfiguration
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Url

/**
 * Tenant Api.
 *
 * To get the configuration of the tenant and clientId from our backend
 */
interface TenantApi {
    @GET("/api/v1/tenants/{tenantId}/config/{clientId}")
    suspend fun getConfiguration(
        @Header("Authorization") bearerToken: String,
        @Path("tenantId") tenantId: String,
        @Path("clientId") clientId: String
    ): Response<ConfigurationTenantDto>

    @GET
    @Headers("Content-Type: application/json")
    suspend fun getSubscriptionsUrls(
        @Url url: String?
    ): Response<SubscriptionConfiguration>
}
