/*
 * Posts form-encoded OAuth 2.0 token requests to a tenant-scoped token endpoint, with the policy
 * in the p query parameter. One call trades an authorization code for tokens and the other trades
 * a refresh token. Both parse the reply as AuthInfoDto inside Response, so a rejected grant
 * arrives as an unsuccessful Response rather than an exception.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * DSP Api.
 */
interface DSPOauthApi {

    @POST("/{tenant}/oauth2/v2.0/token")
    @FormUrlEncoded
    suspend fun exchangeAuthorizationCode(
        @Path("tenant") tenantId: String,
        @Query("p") policy: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("scope") scopes: String,
        @Field("redirect_uri") redirectUri: String,
        @Field("code") authCode: String,
        @Field("response_type") responseType: String
    ): Response<AuthInfoDto>

    @POST("/{tenant}/oauth2/v2.0/token")
    @FormUrlEncoded
    suspend fun refreshToken(
        @Path("tenant") tenantId: String,
        @Query("p") policy: String,
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("scope") scopes: String,
        @Field("redirect_url") redirectUri: String,
        @Field("refresh_token") refreshToken: String,
        @Field("response_type") responseType: String
    ): Response<AuthInfoDto>
}
