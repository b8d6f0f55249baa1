/*
 * Retrofit endpoints for configuration: uri reads a raw body from a fixed path, while the two @Url
 * methods fetch whatever URL the caller passes, one returning the raw body and one converted to
 * SubscriptionConfiguration.
 */
package es.zenvivex.laligatvott.common.retrofit.apis

import es.zenvivex.laligatvott.common.models.dto.subscription.configuration.SubscriptionConfiguration

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface AzureConfigApi {
    @get:GET("/api/conf/app/token")
    val uri: Call<ResponseBody?>?

    @GET
    fun getEncryptedConfiguration(@Url url: String?): Call<ResponseBody?>?

    @GET
    @Headers("Content-Type: application/json")
    fun getSubscriptionsUrls(@Url url: String?): Call<SubscriptionConfiguration?>?
}
