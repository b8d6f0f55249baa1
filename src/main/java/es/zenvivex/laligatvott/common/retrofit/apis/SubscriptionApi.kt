/*
 * Retrofit endpoints for subscriptions: the product and purchased properties each yield a new Call
 * listing available products or purchased subscriptions, and getCToken sends a caller-supplied
 * Authorization header and returns the raw body.
 */
package es.zenvivex.laligatvott.common.retrofit.apis

import es.zenvivex.laligatvott.common.models.dto.subscription.Product
import es.zenvivex.laligatvott.common.models.dto.subscription.UserSubscription

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface SubscriptionApi {
    @get:GET("/api/products/available")
    val product: Call<List<Product?>?>?

    @get:GET("/api/products")
    val purchased: Call<List<UserSubscription?>?>?

    @GET("/api/users/cToken")
    fun getCToken(@Header("Authorization") authorization: String?): Call<ResponseBody?>?
}
