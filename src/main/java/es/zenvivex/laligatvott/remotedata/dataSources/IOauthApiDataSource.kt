/*
 * Two OAuth token calls returning AuthInfoDto: one sends a refresh token, the other an
 * authorization code. grantType is passed in, so the caller must give the value that matches the
 * credential sent.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.AuthInfoDto

interface IOauthApiDataSource {
    suspend fun refreshToken(
        tenant: String,
        policy: String,
        grantType: String,
        clientId: String,
        scope: String,
        redirectUrl: String,
        refreshToken: String,
        responseType: String
    ): AuthInfoDto

    suspend fun exchangeAuthorizationCode(
        tenant: String,
        policy: String,
        grantType: String,
        clientId: String,
        scope: String,
        redirectUrl: String,
        code: String,
        responseType: String
    ): AuthInfoDto
}
