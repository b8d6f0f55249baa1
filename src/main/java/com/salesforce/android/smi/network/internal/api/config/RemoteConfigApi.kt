/*
 * Declares the Retrofit GET calls that fetch a deployment's business hours and its remote
 * configuration, both keyed by org id and config name sent as query parameters.
 */
package com.salesforce.android.smi.network.internal.api.config

import com.salesforce.android.smi.network.internal.dto.response.businesshours.BusinessHoursResponse
import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfigurationResponse
import retrofit2.http.GET
import retrofit2.http.Query

internal interface RemoteConfigApi {

    @GET("embeddedservice/v1/businesshours")
    suspend fun getBusinessHours(
        @Query("orgId") orgId: String,
        @Query("esConfigName") esConfigName: String,
    ): BusinessHoursResponse

    /**
     * Retrofit leaves a null query parameter out of the URL, so overrideLanguage is sent only when
     * given.
     */
    @GET("embeddedservice/v1/embedded-service-config")
    suspend fun getRemoteConfiguration(
        @Query("esConfigName") esConfigName: String,
        @Query("orgId") orgId: String,
        @Query("language") language: String,
        @Query("overrideLanguage") overrideLanguage: String?,
    ): RemoteConfigurationResponse

}
