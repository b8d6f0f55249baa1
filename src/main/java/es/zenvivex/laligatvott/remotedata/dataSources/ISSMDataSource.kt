/*
 * Session calls: heartBeat and getSessionToken take an authorization; teardown takes the session
 * token and returns a Boolean.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.remotedata.dto.NagraSessionDto

interface ISSMDataSource {
    suspend fun heartBeat(authorization: String): NagraSessionDto
    suspend fun getSessionToken(authorization: String): NagraSessionDto
    suspend fun teardown(sessionToken: String): Boolean
}
