/*
 * Links the remote session service to local token storage. Opening a session saves the returned
 * token locally, and getCurrentSession later reads it back from there. A heartbeat only asks the
 * remote side and never updates storage. Closing a session wipes local data only after the remote
 * teardown succeeds.
 */
package es.zenvivex.laligatvott.data.repository

import api.repository.SessionApi
import app.model.NagraSession
import es.zenvivex.laligatvott.remotedata.dataSources.ISSMDataSource
import localdata.ISSMLocalDataSource

class NagraRepository(
    private val ssmDataSource: ISSMDataSource,
    private val ssmLocalDataSource: ISSMLocalDataSource
) : SessionApi {
    override suspend fun getSession(authorization: String): NagraSession {
        val dto = ssmDataSource.getSessionToken(authorization)
        // A null token is not saved, so any token stored earlier stays in place.
        dto.sessionToken?.let { ssmLocalDataSource.saveSessionToken(it) }
        // A missing token gives callers an empty token instead of null.
        return NagraSession(sessionToken = dto.sessionToken.orEmpty())
    }

    // Local session data is only cleared when the remote teardown succeeded
    override suspend fun closeSession(sessionToken: String) = runCatching {
        // runCatching turns an exception from teardown into a failed Result for the caller instead
        // of throwing it.
        if (ssmDataSource.teardown(sessionToken)) ssmLocalDataSource.clear()
    }

    override suspend fun getCurrentSession(): NagraSession {
        return NagraSession(ssmLocalDataSource.getSessionToken())
    }

    /**
     * The refreshed token is returned but not stored.
     */
    override suspend fun heartBeat(sessionToken: String): NagraSession {
        val dto = ssmDataSource.heartBeat(sessionToken)
        return NagraSession(sessionToken = dto.sessionToken.orEmpty())
    }
}
