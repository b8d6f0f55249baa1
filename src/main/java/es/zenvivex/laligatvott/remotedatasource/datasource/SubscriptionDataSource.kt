/*
 * Wraps a Retrofit SubscriptionApi as the remote subscription data source, with each method
 * forwarding its arguments to the matching API call and adapting the reply. Most replies go
 * through getBodyOrThrow to yield a DTO or list, and the token reply goes through toCTokenDto.
 * Purchase info comes back as plain text and invoices as an unparsed body. No state is held
 * besides the injected API.
 */
package es.zenvivex.laligatvott.remotedatasource.datasource

import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.remotedata.dataSources.ISubscriptionDataSource
import es.zenvivex.laligatvott.remotedata.dto.FreeTrialAvailableDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseCTokenDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.DocumentDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.PurchaseInfoDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.UserSubscriptionDto
import es.zenvivex.laligatvott.remotedatasource.retrofit.api.SubscriptionApi
import java.io.IOException
import okhttp3.ResponseBody
import util.ctoken.getBodyOrThrow
import util.ctoken.toCTokenDto

internal class SubscriptionDataSource(private val subscriptionApi: SubscriptionApi) :
    ISubscriptionDataSource {

    @Throws(BusinessException::class, IOException::class)
    override suspend fun getCToken(authorization: String): ResponseCTokenDto {
        return subscriptionApi.getCToken(authorization).toCTokenDto()
    }

    override suspend fun getFreeTrialAvailable(productId: String): FreeTrialAvailableDto {
        return subscriptionApi.getFreeTrialAvailable(productId).getBodyOrThrow()
    }

    override suspend fun getAvailableProductsForUserWithPurchase(authorization: String): List<ProductDto> {
        return subscriptionApi.getAvailableProductsForUserWithPurchase(authorization).getBodyOrThrow()
    }

    override suspend fun getAvailableProductsForUserWithoutPurchase(authorization: String): List<ProductDto> {
        return subscriptionApi.getAvailableProductsForUserWithoutPurchase(authorization).getBodyOrThrow()
    }

    override suspend fun getPurchased(): List<UserSubscriptionDto> {
        return subscriptionApi.getPurchased().getBodyOrThrow()
    }

    /**
     * No status code is checked here, so an unsuccessful reply reaches the caller as its error
     * text rather than as an exception.
     */
    override suspend fun sendPurchaseInfo(purchaseInfoDto: PurchaseInfoDto): String {
        val response = subscriptionApi.sendPurchaseInfo(purchaseInfoDto)
        // Falls back to the error body text, or an empty string when neither body is present
        return response.body()?.string() ?: response.errorBody()?.string().orEmpty()
    }

    override suspend fun getDocuments(): List<DocumentDto> {
        return subscriptionApi.getDocuments().getBodyOrThrow()
    }

    /**
     * The OkHttp body is returned unread, so the caller must consume and close it.
     */
    override suspend fun getInvoice(id: String): ResponseBody {
        return subscriptionApi.getInvoice(id)
    }
}
