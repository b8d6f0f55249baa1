/*
 * Posts bodiless session requests for setup, heartbeat and teardown, each with its token in the
 * nv-authorizations header. Setup and heartbeat parse a session DTO, while teardown returns the
 * raw body.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.NagraSessionDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST

interface NagraApi {
    @POST("YOUR_TENANT_ID/ssm/v1/sessions/setup")
    suspend fun getSessionToken(
        @Header("nv-authorizations") unAuthToken: String,
    ): Response<NagraSessionDto>

    @POST("YOUR_TENANT_ID/ssm/v1/sessions/heartbeat")
    suspend fun heartBeat(
        @Header("nv-authorizations") sessionToken: String,
    ): Response<NagraSessionDto>

    @POST("YOUR_TENANT_ID/ssm/v1/sessions/teardown")
    suspend fun teardown(
        @Header("nv-authorizations") sessionToken: String,
    ): Response<ResponseBody>
}
