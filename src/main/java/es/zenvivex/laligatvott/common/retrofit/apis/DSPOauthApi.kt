/*
 * Declares form-encoded POSTs to a single OAuth 2.0 token endpoint under a tenant path, with the p
 * query parameter passed by the caller. The three methods cover login with username and password,
 * token refresh, and authorization-code exchange with a code verifier. Each argument is sent as an
 * application/x-www-form-urlencoded field, and the reply is mapped to AuthInfo.
 */
package es.zenvivex.laligatvott.common.retrofit.apis

import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface DSPOauthApi {
    @FormUrlEncoded
    @POST("/{tenant}/oauth2/v2.0/token")
    fun loginWithEmail(
            @Path("tenant") tenant: String,
            @Query("p") policy: String,
            @Field("grant_type") grantType: String,
            @Field("client_id") clientId: String,
            @Field("scope") scope: String,
            @Field("redirect_url") redirectUrl: String,
            @Field("username") username: String,
            @Field("password") password: String,
            @Field("response_type") responseType: String): Call<AuthInfo>

    @FormUrlEncoded
    @POST("/{tenant}/oauth2/v2.0/token")
    fun refreshToken(
            @Path("tenant") tenant: String,
            @Query("p") policy: String,
            @Field("grant_type") grantType: String,
            @Field("client_id") clientId: String,
            @Field("scope") scope: String,
            @Field("redirect_url") redirectUrl: String,
            @Field("refresh_token") refreshToken: String,
            @Field("response_type") responseType: String): Call<AuthInfo>

    @FormUrlEncoded
    @POST("/{tenant}/oauth2/v2.0/token")
    fun exchangeAuthorizationCode(
            @Path("tenant") tenant: String,
            @Query("p") policy: String,
            @Field("grant_type") grantType: String,
            @Field("client_id") clientId: String,
            @Field("scope") scope: String,
            @Field("redirect_uri") redirectUrl: String,
            @Field("code") code: String,
            @Field("code_verifier") codeVerifier: String,
            @Field("response_type") responseType: String): Call<AuthInfo>
}
