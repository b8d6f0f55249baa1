/*
 * Declares the suspend calls that read subscription data from a remote source as DTOs (products,
 * documents, purchases, free-trial status, an invoice body, a CToken) and one that sends purchase
 * info back. Every result is nullable, and lists may also hold null elements, so callers must
 * check both.
 */
package es.zenvivex.laligatvott.remotedata.dataSources

import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.remotedata.dto.FreeTrialAvailableDto
import es.zenvivex.laligatvott.remotedata.dto.backend.ResponseCTokenDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.DocumentDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.ProductDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.PurchaseInfoDto
import es.zenvivex.laligatvott.remotedata.dto.subscription.UserSubscriptionDto
import java.io.IOException
import okhttp3.ResponseBody

interface ISubscriptionDataSource {
    suspend fun getAvailableProductsForUserWithPurchase(authorization: String): List<ProductDto?>?

    suspend fun getAvailableProductsForUserWithoutPurchase(authorization: String): List<ProductDto?>?

    @Throws(BusinessException::class, IOException::class)
    suspend fun getCToken(authorization: String): ResponseCTokenDto?

    suspend fun getDocuments(): List<DocumentDto?>?

    suspend fun getFreeTrialAvailable(productId: String): FreeTrialAvailableDto?

    suspend fun getInvoice(id: String): ResponseBody?

    suspend fun getPurchased(): List<UserSubscriptionDto?>?

    suspend fun sendPurchaseInfo(purchaseInfoDto: PurchaseInfoDto): String?
}
