/*
 * Declares the Retrofit calls for guest identity: fetching a guest token, creating and updating a
 * guest, reading policies and consents in a given language, recording and reading a guest's
 * accepted policies, and checking a QR token for a device. guestToken is the only call without an
 * Authorization parameter; every other call sends the given token verbatim as that header.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.guest.ConsentDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestFullIdentityDto
import es.zenvivex.laligatvott.remotedata.dto.guest.GuestTokenDto
import es.zenvivex.laligatvott.remotedata.dto.guest.LegalPoliciesDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IdentityApi {

    @GET("api/Policies")
    suspend fun policies(
        @Header("Authorization") token: String,
        @Query("language") language: String
    ): Response<LegalPoliciesDto>

    @GET("api/Consents")
    suspend fun consents(
        @Header("Authorization") token: String,
        @Query("language") language: String
    ): Response<List<ConsentDto>>

    /**
     * This POST and the GET below share one path. The Kotlin name userId fills the guestId
     * segment, and the POST returns the resulting policy status.
     */
    @POST("api/Guests/{guestId}/policies")
    suspend fun acceptPolicies(
        @Header("Authorization") token: String,
        @Path("guestId") userId: String,
        @Body policiesSummaryDto: PoliciesSummaryDto
    ): Response<PoliciesStatusDto>

    @GET("api/Guests/{guestId}/policies")
    suspend fun lastUserPolicies(
        @Header("Authorization") token: String,
        @Path("guestId") userId: String
    ): Response<PoliciesStatusDto>

    @GET("api/Authentication/CheckToken")
    suspend fun checkQRToken(
        @Header("Authorization") token: String,
        @Query("deviceId") deviceId: String
    ): Response<ResponseBody>

    @GET("api/Token")
    suspend fun guestToken(): Response<GuestTokenDto>

    @POST("api/Guests")
    suspend fun createGuest(
        @Header("Authorization") token: String,
        @Body guestInfo: GuestFullIdentityDto
    ): Response<String>

    /**
     * Unlike the policy calls, this one sends the guest id as a query parameter rather than in the
     * path.
     */
    @PUT("api/Guests")
    suspend fun updateGuest(
        @Header("Authorization") token: String,
        @Query("guestId")guestId: String,
        @Body guestInfo: GuestFullIdentityDto
    ): Response<ResponseBody>
}
