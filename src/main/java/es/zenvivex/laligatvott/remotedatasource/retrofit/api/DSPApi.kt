/*
 * Declares the Retrofit calls for a fan and guest profile service: device registration for a guest
 * or the current fan, guest conversion, consents, countries, per-client settings, profile data,
 * policies, avatar and user actions. Every method takes the Authorization value as a parameter and
 * sends it verbatim, so the caller must supply any scheme prefix. Replies are wrapped in Response,
 * so the caller has to check for HTTP errors, which are not thrown. Paths have no leading slash,
 * so they resolve under the base URL's path.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.AnonymizeDto
import es.zenvivex.laligatvott.remotedata.dto.ConsentStatusDto
import es.zenvivex.laligatvott.remotedata.dto.ConvertFanDto
import es.zenvivex.laligatvott.remotedata.dto.CountryDto
import es.zenvivex.laligatvott.remotedata.dto.DSPSettingDto
import es.zenvivex.laligatvott.remotedata.dto.TimelineDto
import es.zenvivex.laligatvott.remotedata.dto.UserActionDto
import es.zenvivex.laligatvott.remotedata.dto.UserDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesStatusDto
import es.zenvivex.laligatvott.remotedata.dto.guest.PoliciesSummaryDto
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface DSPApi {

    /**
     * Registers a device for a guest with a form-encoded body. Retrofit writes the Boolean as true
     * or false and the Int as decimal text. The static No-Authentication header is sent alongside
     * the explicit token.
     */
    @FormUrlEncoded
    @Headers("No-Authentication: true")
    @POST("api/v1/guests/{idGuest}/Apps/{appId}/{deviceId}")
    suspend fun guestToApp(
        @Header("Authorization") token: String,
        @Path("idGuest") idGuest: String,
        @Path("appId") appId: String,
        @Path("deviceId") deviceId: String,
        @Field("EnablePushNotifications") receivingNotifications: Boolean,
        @Field("Type") type: Int,
        @Field("PlatformVersion") platformVersion: String,
    ): Response<String>

    /**
     * Uses the same form as guestToApp but for the current fan, so the path carries no guest id.
     */
    @FormUrlEncoded
    @Headers("No-Authentication: true")
    @POST("api/v1/fan/me/Apps/{appId}/{deviceId}")
    suspend fun userToApp(
        @Header("Authorization") token: String,
        @Path("appId") appId: String,
        @Path("deviceId") deviceId: String,
        @Field("EnablePushNotifications") receivingNotifications: Boolean,
        @Field("Type") type: Int,
        @Field("PlatformVersion") platformVersion: String,
    ): Response<String>

    @GET("api/v1/guests/{idGuest}")
    suspend fun checkGuestConverted(
        @Header("Authorization") token: String,
        @Path("idGuest") idGuest: String
    ): Response<ConvertFanDto>

    @PUT("api/v1/fan/me/ConvertGuest")
    suspend fun convertGuestToUser(
        @Query("idClient") idClient: String,
        @Query("idGuest") idGuest: String,
        @Header("Authorization") token: String
    ): Response<String>

    @GET("api/v1/fan/me/consents")
    suspend fun getConsentStatusByUser(@Header("Authorization") token: String): Response<List<ConsentStatusDto>>

    @GET("api/v1/guests/{idGuest}/consents")
    suspend fun getConsentStatusByGuest(
        @Header("Authorization") token: String,
        @Path("idGuest") guestId: String
    ): Response<List<ConsentStatusDto>>

    /**
     * Writes the whole consent list as the body under an explicit JSON Content-Type; the raw
     * ResponseBody it returns should be closed once read.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v1/fan/me/consents")
    suspend fun setConsentStatusByUser(
        @Header("Authorization") token: String,
        @Body consentStatusDtos: List<ConsentStatusDto>
    ): Response<ResponseBody>

    @GET("api/v1/countries")
    suspend fun getCountriesFromDSP(
        @Header("Authorization") token: String,
        @Query("language") language: String,
    ): Response<List<CountryDto>>

    /**
     * This GET and the POST and PUT below share one path. The POST and PUT send the same
     * AppConfiguration form field, so the caller picks the verb, while this GET returns the stored
     * settings as a list.
     */
    @GET("api/v1/fan/me/configuration/Global/{idClient}/{setting}")
    suspend fun getDSPSettingByRegisteredUser(
        @Header("Authorization") token: String,
        @Path("idClient") idClient: String,
        @Path("setting") setting: String
    ): Response<List<DSPSettingDto>>

    @FormUrlEncoded
    @POST("api/v1/fan/me/configuration/Global/{idClient}/{setting}")
    suspend fun setDSPSettingByRegisteredUser(
        @Header("Authorization") token: String,
        @Path("idClient") idClient: String,
        @Path("setting") setting: String,
        @Field("AppConfiguration") appConfiguration: String,
    ): Response<String>

    @FormUrlEncoded
    @PUT("api/v1/fan/me/configuration/Global/{idClient}/{setting}")
    suspend fun updateDSPSettingByRegisteredUser(
        @Header("Authorization") token: String,
        @Path("idClient") idClient: String,
        @Path("setting") setting: String,
        @Field("AppConfiguration") appConfiguration: String,
    ): Response<String>

    @GET("api/v1/fan/me")
    suspend fun getDspUser(@Header("Authorization") token: String): Response<UserDto>

    /**
     * Anonymizing is a PUT that carries a reason body, not an HTTP DELETE.
     */
    @PUT("api/v1/fan/me/anonymize")
    @Headers("Content-Type: application/json")
    suspend fun deleteUser(
        @Header("Authorization") token: String,
        @Body reason: AnonymizeDto
    ): Response<String>

    @Headers("Content-Type: application/json")
    @PUT("api/v1/fan/me")
    suspend fun updateUser(
        @Header("Authorization") token: String,
        @Body data: UserDto
    ): Response<String>

    /**
     * Kotlin parameter names do not matter here: policy is sent as policyName, and countrycode
     * keeps its lowercase key.
     */
    @GET("api/v1/fan/me/policies")
    suspend fun getLastPolicyAcceptedByUser(
        @Header("Authorization") token: String,
        @Query("clientId") clientId: String,
        @Query("policyName") policy: String,
        @Query("countrycode") countrycode: String
    ): Response<PoliciesStatusDto>

    @POST("api/v1/fan/me/policies")
    suspend fun userAcceptCurrentPolicy(
        @Header("Authorization") token: String,
        @Query("clientId") clientId: String,
        @Query("policyName") policy: String,
        @Body summary: PoliciesSummaryDto
    ): Response<String>

    /**
     * Multipart PUT; the MultipartBody.Part must already carry its form name and filename, because
     * the annotation gives none.
     */
    @Multipart
    @PUT("api/v1/fan/me/Avatar")
    suspend fun changeAvatar(
        @Header("Authorization") token: String,
        @Part file: MultipartBody.Part
    ): Response<String>

    @POST("api/v1/useractions")
    suspend fun setNotificationUserAction(
        @Header("Authorization") token: String,
        @Body notificationUserAction: UserActionDto
    ): Response<String>

    /**
     * The idTimeline argument is sent as the idAction query parameter.
     */
    @GET("api/v1/useractions/me/timeline")
    suspend fun getUserTimeline(
        @Header("Authorization") token: String,
        @Query("idAction") idTimeline: String
    ): Response<TimelineDto>
}
