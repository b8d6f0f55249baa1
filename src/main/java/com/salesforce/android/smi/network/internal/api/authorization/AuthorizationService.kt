/*
 * Builds its own Retrofit client, which has only the networkConfig interceptor, and posts the
 * organization id and developer name to get a token. The resulting Auth is cached in a volatile
 * field that other classes can read. A failure comes back as Result.Error and leaves any earlier
 * Auth in place.
 */
package com.salesforce.android.smi.network.internal.api.authorization

import com.salesforce.android.smi.common.api.Result
import com.salesforce.android.smi.core.Configuration
import com.salesforce.android.smi.network.data.domain.auth.Auth
import com.salesforce.android.smi.network.internal.dto.AccessTokenRequest
import com.salesforce.android.smi.network.internal.dto.AccessTokenResponse
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import smi.network.client.SmiNetworkConfig

/**
 * Gets an access token for the end user from the messaging service and keeps it, so every request
 * of the session goes as the same user until a new one is asked for (ignoreCache).
 */
internal class AuthorizationService(private val configuration: Configuration) : SmiNetworkConfig() {

    private interface Api {
        @POST("embeddedservice/v1/authorization/unauthenticated/access-token")
        suspend fun accessToken(@Body body: AccessTokenRequest): AccessTokenResponse
    }

    /**
     * This client has no authorization interceptor, so the token request goes out without one.
     */
    private val api: Api = retrofitBuilder
        .baseUrl(configuration.serviceAPI.toString())
        .client(clientBuilder.addInterceptor(networkConfig).build())
        .addConverterFactory(MoshiConverterFactory.create(buildMoshi()))
        .build()
        .create(Api::class.java)

    /**
     * Volatile, so an Auth stored on one thread is seen by readers on other threads. Only
     * authorize writes it.
     */
    @Volatile
    var auth: Auth? = null
        private set

    suspend fun authorize(ignoreCache: Boolean = false): Result<Auth> {
        auth?.takeUnless { ignoreCache }?.let { return Result.Success(it) }
        return try {
            val response = api.accessToken(AccessTokenRequest(configuration.organizationId, configuration.developerName))
            // A missing lastEventId becomes "0".
            val fresh = Auth(response.accessToken, response.context.endUserConsumerId, response.lastEventId ?: "0")
            auth = fresh
            Result.Success(fresh)
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
