/*
 * Posts one string-keyed map to the metrics endpoint; because the call returns no Response
 * wrapper, an HTTP error throws HttpException.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import retrofit2.http.Body
import retrofit2.http.POST

interface AnalyticsPublicApi {

    @POST("/api/metrics")
    suspend fun sendEvent(@Body event: Map<String, String>)

}
