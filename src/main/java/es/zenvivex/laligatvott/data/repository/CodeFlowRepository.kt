/*
 * Implements the authorization-code flow of AuthRepository. authorize exchanges a code for tokens
 * through the OAuth data source, storeAuthInfo attaches the result to the locally stored user, and
 * refreshAuthInfo may renew it through cTokenCaller. Client id, scope and the default redirect URL
 * come from the constructor, while tenant and the redirect override are read from ConfigStore on
 * each call.
 */
package es.zenvivex.laligatvott.data.repository

import api.repository.AuthRepository
import app.config4.ConfigStore
import app.mapper.toAuthInfo
import app.mapper.toAuthInfoBO
import app.mapper.toAuthInfoEntity
import es.zenvivex.laligatvott.domain.model.AuthInfoBO
import es.zenvivex.laligatvott.localData.entities.AuthInfo
import es.zenvivex.laligatvott.localData.entities.User
import es.zenvivex.laligatvott.remotedata.dataSources.IOauthApiDataSource
import es.zenvivex.laligatvott.remotedatasource.retrofit.authenticators.callers.CTokenCaller
import datasource.UserLocalDataSource

class CodeFlowRepository(
    private val userLocalDataSource: UserLocalDataSource,
    private val oauthDataSource: IOauthApiDataSource,
    private val cTokenCaller: CTokenCaller,
    private val clientId: String,
    private val dspCompleteScope: String,
    private val redirectUrl: String
) : AuthRepository {

    companion object {}

    /**
     * The grant type is fixed. The redirect sent is ConfigStore.isNotificationsEnabled when
     * non-empty, otherwise the trimmed redirectUrl. The response is mapped to AuthInfo and then to
     * AuthInfoBO.
     */
    override suspend fun authorize(authorizationCode: String, policy: String, responseType: String): AuthInfoBO {
        return oauthDataSource.exchangeAuthorizationCode(
            tenant = ConfigStore.sessionToken,
            policy = policy,
            grantType = "authorization_code",
            clientId = clientId,
            scope = dspCompleteScope,
            redirectUrl = ConfigStore.isNotificationsEnabled.ifEmpty { redirectUrl.trim() },
            code = authorizationCode,
            responseType = responseType
        ).toAuthInfo().toAuthInfoBO()
    }

    override suspend fun storeAuthInfo(authInfo: AuthInfoBO) {
        // If no user is stored, nothing is saved and no error is raised.
        userLocalDataSource.getUser()?.let {
            saveUserAuthInfo(it, authInfo.toAuthInfoEntity())
        }
    }

    override suspend fun refreshAuthInfo(authInfo: AuthInfoBO): AuthInfoBO? {
        return when {
            // When isOffersEnabled is false, the input is returned unchanged; otherwise its entity
            // form is sent to fetchCToken.
            ConfigStore.isOffersEnabled -> cTokenCaller.fetchCToken(authInfo.toAuthInfoEntity()).toAuthInfoBO()
            else -> authInfo
        }
    }

    private suspend fun saveUserAuthInfo(user: User, authInfo: AuthInfo) {
        // The user object is changed in place and that same object is saved.
        user.apply { this.authInfo = authInfo }.also { userLocalDataSource.saveUser(it) }
    }
}
