package api.repository

import app.model.UserSession

interface SessionApi {
    suspend fun getSession(authorization: String): UserSession
    suspend fun getCurrentSession(): UserSession
    suspend fun heartBeat(sessionToken: String): UserSession
    /**
     * Only member returning Result; failure arrives as a value here.
     */
    suspend fun closeSession(sessionToken: String): Result<Unit>
}
