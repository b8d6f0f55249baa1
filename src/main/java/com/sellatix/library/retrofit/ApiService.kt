/*
 * Declares one Retrofit endpoint, a GET to appInfo relative to the client's base URL, with four
 * query parameters and a response body converted to AppInfoModel.
 */
package com.sellatix.library.retrofit

import com.sellatix.library.model.AppInfoModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService
{
    @GET("appInfo")
    fun registryDetail(@Query("broadcasterName") brodcastName: String?,
                       @Query("environment") envName: String?,
                       @Query("device") deviceType: String?,
                       @Query("appVersion") appVersion: String?): Call<AppInfoModel>?
}
