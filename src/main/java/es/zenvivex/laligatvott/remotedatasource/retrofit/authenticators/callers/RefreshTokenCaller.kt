/*
 * Exchanges the user's stored refresh token for new OAuth tokens through DSPOauthApi and maps the
 * response body to AuthInfo. It returns null on any failure, so callers cannot tell a rejected
 * refresh from a network or parsing error.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers

import app.auth2.toAuthInfo
import app.config4.ConfigStore
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.DSPOauthApi
import util.ctoken.getBodyOrThrow
import app.adverts.PrefsStore

class RefreshTokenCaller(
    private val dspOauthApi: DSPOauthApi,
    private val policySigninSignup: String,
    private val clientId: String ,
    private val dspCompleteScope: String,
    private val redirectUrl: String
) {
    suspend fun refreshToken(user: User): AuthInfo? {
        return try {
            // A configured redirect URI takes precedence over the one given at construction
            val redirectUri = if (ConfigStore.redirectUri.isEmpty()) redirectUrl.trim() else ConfigStore.redirectUri
            val refreshTokenResponse = dspOauthApi.refreshToken(
                ConfigStore.sessionToken,
                PrefsStore.getRefreshTokenType() ?: policySigninSignup,
                "refresh_token",
                clientId,
                dspCompleteScope,
                redirectUri,
                user.authInfo?.refreshToken.orEmpty(),
                "id_token"
            ).getBodyOrThrow().run {
                toAuthInfo()
            }
            refreshTokenResponse
        } catch (t: Throwable) {
             null
        }
    }
}
