/*
 * Declares how auth info is obtained from an authorization code, refreshed (the result may be
 * null) and stored.
 */
package api.repository

import es.zenvivex.laligatvott.domain.model.AuthInfoBO

interface AuthRepository {
    suspend fun authorize(authorizationCode: String, policy: String, responseType: String): AuthInfoBO
    suspend fun refreshAuthInfo(authInfo: AuthInfoBO): AuthInfoBO?
    suspend fun storeAuthInfo(authInfo: AuthInfoBO)
}
