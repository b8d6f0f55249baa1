/*
 * Declares the Retrofit calls for products, purchases, documents and free-trial checks. Only the
 * two product-availability calls and getCToken take an Authorization parameter; the others pass
 * none of their own.
 */
package es.zenvivex.laligatvott.remotedatasource.retrofit.api

import es.zenvivex.laligatvott.remotedata.dto.FreeTrialAvailableDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.DocumentDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.PurchaseInfoDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.UserSubscriptionDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SubscriptionApi {
    /**
     * Both availability calls parse the same product list; this one's path sits outside
     * /api/fans/me.
     */
    @GET("/api/products/available-v1")
    suspend fun getAvailableProductsForUserWithoutPurchase(
        @Header("Authorization") authorization: String
    ): Response<List<ProductDto>>

    @GET("/api/fans/me/products-available-v1")
    suspend fun getAvailableProductsForUserWithPurchase(
        @Header("Authorization") authorization: String
    ): Response<List<ProductDto>>

    @GET("/api/fans/me/products")
    suspend fun getPurchased(): Response<List<UserSubscriptionDto>>

    @GET("/api/fans/me/ctoken")
    suspend fun getCToken(
        @Header("Authorization") authorization: String
    ): Response<String>

    /**
     * Returns the raw ResponseBody wrapped in Response, which the caller should close after use.
     */
    @POST("/api/subscriptions/app")
    suspend fun sendPurchaseInfo(
        @Body obj: PurchaseInfoDto
    ): Response<ResponseBody>

    @GET("/api/fans/me/documents")
    suspend fun getDocuments(): Response<List<DocumentDto>>

    /**
     * Returns the body without a Response wrapper, so a non-2xx reply throws HttpException, and
     * the caller must close the stream.
     */
    @GET("/api/fans/me/documents/detail")
    suspend fun getInvoice(
        @Query("id") id: String,
    ): ResponseBody

    @GET("/api/fans/me/free-trial/{productId}")
    suspend fun getFreeTrialAvailable(
        @Path("productId") productId: String
    ): Response<FreeTrialAvailableDto>
}
