/*
 * Opens, reads, keeps alive and closes a NagraSession; closeSession returns its outcome as a
 * Result.
 */
package api.repository

import app.model.NagraSession

interface SessionApi {
    suspend fun getSession(authorization: String): NagraSession
    suspend fun getCurrentSession(): NagraSession
    suspend fun heartBeat(sessionToken: String): NagraSession
    suspend fun closeSession(sessionToken: String): Result<Unit>
}
