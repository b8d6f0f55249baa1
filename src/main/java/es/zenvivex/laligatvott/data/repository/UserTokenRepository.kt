/*
 * Refreshes a user's tokens through an OAuth refresh-token grant and returns a copy of the user
 * carrying the new auth info. When ConfigStore.isOffersEnabledGetter is true, the refreshed tokens
 * are first passed through cTokenCaller.
 */
package es.zenvivex.laligatvott.data.repository

import app.config4.ConfigStore
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import app.mapper.toAuthInfo
import app.mapper.toAuthInfoBO
import app.adverts.PrefsStore
import api.repository.UserUpdater

open class UserTokenRepository(
        private val oauthDataSource: IOauthApiDataSource,
        private val cTokenCaller: CTokenCaller,
        private val policySigninSignup: String,
        private val clientId: String,
        private val dspCompleteScope: String,
        private val redirectUrl: String
) : UserUpdater {
    override suspend fun updateUser(user: UserBO): UserBO {
        // The policy falls back to policySigninSignup when no refresh token type is stored. The
        // trimmed redirectUrl is used only when the config getter is empty. A user without
        // authInfo or a refresh token throws here.
        val refreshedAuthInfo =
                oauthDataSource.refreshToken(
                        tenant = ConfigStore.sessionToken,
                        policy = PrefsStore.getRefreshTokenType() ?: policySigninSignup,
                        grantType = "refresh_token",
                        clientId = clientId,
                        scope = dspCompleteScope,
                        redirectUrl =
                                if (ConfigStore.isNotificationsEnabledGetter.isEmpty()) redirectUrl.trim()
                                else ConfigStore.isNotificationsEnabledGetter,
                        refreshToken = user.authInfo?.refreshToken!!,
                        responseType = "id_token"
                ).toAuthInfo()
        // Both branches return a copy, so the passed user is left unchanged.
        return if (ConfigStore.isOffersEnabledGetter) {
            val authInfoTmp = cTokenCaller.fetchCToken(refreshedAuthInfo)
            user.copy(authInfo = authInfoTmp.toAuthInfoBO())
        } else user.copy(authInfo = refreshedAuthInfo.toAuthInfoBO())
    }
}
