/*
 * Declares Retrofit requests for POST, GET and PUT, where the caller passes the target URL on each
 * call through @Url, so one method per HTTP verb serves every endpoint. Each request sends the
 * Authorization, x-dsn and x-appversion headers. Each returns an unstarted Call<JsonObject>, which
 * the caller must execute or enqueue. Retrofit leaves out a header whose value is null, so a null
 * jwtToken sends no Authorization header.
 */
package com.alvoto.analytics

import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

interface API {
    /*POST CALL*/
    @POST
    fun networkUtilityPostCall(
        @Url url: String?,
        @Body jsonObject: JsonObject?,
        @Header("Authorization") jwtToken: String?,
        @Header("x-dsn") dsn: String,
        @Header("x-appversion") appVersion: String
    ): Call<JsonObject>


    /*GET CALL*/
    @GET
    fun networkUtilityGetCall(
        @Url url: String?,
        @Header("Authorization") jwtToken: String?,
        @Header("x-dsn") dsn: String,
        @Header("x-appversion") appVersion: String
    ): Call<JsonObject>

    /**
     * Takes the same parameters as the POST call; only the verb differs.
     */
    @PUT
    fun networkUtilityPUTCall(
        @Url url: String?,
        @Body jsonObject: JsonObject?,
        @Header("Authorization") jwtToken: String?,
        @Header("x-dsn") dsn: String,
        @Header("x-appversion") appVersion: String
    ): Call<JsonObject>


    /**
     * Read as API.BASE_URL wherever a full service root is needed.
     */
    companion object {
        const val BASE_URL = "https://dev2.api-host.example/api/services/v1/"
    }

}
