/*
 * Forwards OAuth code exchange and token refresh calls to the DSP OAuth API, passing every
 * argument unchanged and in the same order. Each call returns the unwrapped response body.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi
import util.ctoken.getBodyOrThrow

class DspOauthDataSource(
    private val dspOauthApi: DSPOauthApi
) : IOauthApiDataSource {
    /**
     * The return type is inferred from the API call's unwrapped body.
     */
    override suspend fun exchangeAuthorizationCode(
        tenant: String,
        policy: String,
        grantType: String,
        clientId: String,
        scope: String,
        redirectUrl: String,
        code: String,
        responseType: String
    ) = dspOauthApi.exchangeAuthorizationCode(
         tenant, policy,grantType, clientId, scope, redirectUrl, code, responseType
    ).getBodyOrThrow()

    /**
     * Uses the same eight-argument shape as the code exchange, with the refresh token in the
     * position the code takes there.
     */
    override suspend fun refreshToken(
        tenant: String,
        policy: String,
        grantType: String,
        clientId: String,
        scope: String,
        redirectUrl: String,
        refreshToken: String,
        responseType: String
    ) = dspOauthApi.refreshToken(
        tenant,
        policy,
        grantType,
        clientId,
        scope,
        redirectUrl,
        refreshToken,
        responseType
    ).getBodyOrThrow()
}
