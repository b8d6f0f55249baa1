/*
 * Sends one HTTP request per hitService call and reports the outcome to the optional
 * IServiceResponse, tagged with the serviceTag given at construction. Each call builds a new
 * OkHttp client and Retrofit service, picks the GET, POST or PUT call from the action code, and
 * enqueues it so the result arrives later, after hitService returns. A result counts as success
 * only when the HTTP code is 200 and the JSON body has a "status" field that reads as the integer
 * 200. Every other outcome goes to onServiceError. The public call field holds the most recent
 * call built.
 */
package com.alvoto.analytics

import android.util.Log
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * When iServiceResponse is null, outcomes are not delivered, and a success is not logged either.
 */
class PJNetworkUtility(private val iServiceResponse: IServiceResponse?, serviceTag: String) {

    private val TAG = "NU_NETWORK"
    /**
     * These are compared against the HTTP code, and RESPONSE_SUCCESS is also compared against the
     * body's "status" value.
     */
    private val RESPONSE_UNAUTHORIZED = 401
    private val RESPONSE_SUCCESS = 200

    private var serviceTag: String
    var call: Call<JsonObject>? = null

    private var URL: String? = null
    private var jsonObject: JsonObject? = null
    private var action: Int = 0

    init {
        this.serviceTag = serviceTag
    }

    fun hitService(URL: String?, jsonObject: JsonObject?, projectId: String?, action: Int) {

        // BASIC logging writes the request line and the response code, and each of the three
        // 30-second timeouts applies per request.
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)

        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        if (URL != null) {
            Log.d(TAG, URL)
        }

        this.URL = URL
        this.action = action
        this.jsonObject = jsonObject

        var communicatorAPI = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://dev2.api.example/api/services/v1/") // Base Urls.
            .client(client)
            .build()
            .create(API::class.java)

        // Resetting here means an action other than GET, POST or PUT leaves call null, so nothing
        // is enqueued and no callback fires.
        call = null
        // For example, action 1 picks the POST call, which sends jsonObject as the body. The GET
        // call sends no body.
        if (action == RequestMethods.POST) {
            call = communicatorAPI.networkUtilityPostCall(URL, jsonObject, projectId, "", "1.7")
        } else if (action == RequestMethods.GET) {
            call = communicatorAPI.networkUtilityGetCall(URL, projectId, "", "1.7")
        } else if (action == RequestMethods.PUT) {
            call = communicatorAPI.networkUtilityPUTCall(URL, jsonObject, projectId, "", "1.7")
        }


        call?.enqueue(object : Callback<JsonObject> {
            // Transport failures and exceptions land here. The throwable's message may be null and
            // is passed on as it is.
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {

                if (iServiceResponse != null) {
                    iServiceResponse.onServiceError(t.message, serviceTag)
                }
                Log.d("NU_RESPONSE_ERROR", "Failure")

            }

            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>
            ) {

                // A 200 alone is not enough, because the body's own "status" field decides between
                // response and error.
                if (response.code() == RESPONSE_SUCCESS) {
                    val jsonBody = response.body()
                    if (jsonBody != null && jsonBody.has("status")) {
                        val statusCode = jsonBody.get("status")
                        // runCatching turns an asInt failure into null, so a non-numeric value
                        // such as "status":"ok" fails the comparison and goes to onServiceError.
                        if (iServiceResponse != null && runCatching { statusCode.asInt }.getOrNull() == RESPONSE_SUCCESS) {
                            iServiceResponse.onServiceResponse(jsonBody.toString(), serviceTag)
                        } else if (iServiceResponse != null) {
                            iServiceResponse.onServiceError(response.body().toString(), serviceTag)
                        }
                    } else if (iServiceResponse != null) {
                        // A 200 with no body ends up here, and body().toString() on null gives the
                        // text "null".
                        iServiceResponse.onServiceError(response.body().toString(), serviceTag)
                    }

                } else if (response.code() == RESPONSE_UNAUTHORIZED) {
                    if (iServiceResponse != null) {
                        // A 401 sends the response's string form, not a body, and is handled the
                        // same way as the final else branch.
                        iServiceResponse.onServiceError(response.toString(), serviceTag)
                    }
                    Log.d("NU_RESPONSE_ERROR", response.toString())
                } else {
                    if (iServiceResponse != null) {
                        iServiceResponse.onServiceError(response.toString(), serviceTag)
                    }
                    Log.d("NU_RESPONSE_ERROR", response.toString())
                }
            }
        })
    }
}
