/*
 * Serves purchase and subscription data by combining a remote subscription source with local
 * stores for products, users, user subscriptions and purchase records, mapping results to business
 * models. Which product list getProducts fetches depends on the user-subscription cache in
 * SubscriptionsUtils, which saveSubscriptions fills and refreshPurchases empties. Saving products
 * writes them to the shared cache and the local store, then stores single-payment ids in
 * PrefsStore, and clearPurchases resets all three. Subscriptions are read locally first and
 * fetched remotely only when the local store returns null.
 */
package es.zenvivex.laligatvott.data.repository

import datasource.ProductLocalDataSource
import datasource.PurchaseLocalDataSource
import datasource.UserLocalDataSource
import datasource.UserSubscriptionLocalDataSource
import es.zenvivex.laligatvott.domain.model.CategoryTypeBO
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import es.zenvivex.laligatvott.localDataSource.utils.SubscriptionsUtils
import es.zenvivex.laligatvott.remotedata.dataSources.ISubscriptionDataSource
import java.io.InputStream
import app.mapper.SubscriptionMapper.fromDtoList
import app.mapper.productToBO
import app.mapper.SubscriptionMapper.toBusiness
import app.mapper.toDocumentBOList
import app.mapper.SubscriptionMapper.toEntityList
import app.mapper.toFreeTrialBO
import app.mapper.toModels
import app.mapper.toProductEntities
import app.mapper.toPurchaseInfoBOList
import app.mapper.toPurchaseInfoDto
import app.mapper.toPurchaseInfoEntity
import app.model.Document
import app.model.Product2 as ProductBO
import app.model.UserSubscription2 as UserSubscriptionBO
import app.adverts.PrefsStore
import app.subscriptions.singlePaymentIds
import api.repository.PurchaseRepository
import trial.FreeTrialAvailableBO

class SubscriptionRepository(
    private val productLocalDataSource: ProductLocalDataSource,
    private val userLocalDataSource: UserLocalDataSource,
    private val userSubscriptionLocalDataSource: UserSubscriptionLocalDataSource,
    private val subscriptionDataSource: ISubscriptionDataSource,
    private val purchaseLocalDataSource: PurchaseLocalDataSource
) : PurchaseRepository {

    override suspend fun getProducts(): List<ProductBO> {
        // The user must already be stored locally, because a null user throws a
        // NullPointerException at the guestId access below.
        val user = userLocalDataSource.getUser()
        // Users that already hold subscriptions get a different product list
        val filteredDto = if (SubscriptionsUtils.userSubscriptions.isNullOrEmpty()) {
            subscriptionDataSource.getAvailableProductsForUserWithoutPurchase(user!!.guestId)
        } else {
            subscriptionDataSource.getAvailableProductsForUserWithPurchase(user!!.guestId)
        }

        // Null lists and null entries are dropped, so a missing response gives an empty list
        // rather than an error.
        return filteredDto.orEmpty().filterNotNull().toModels()
    }

    override suspend fun getPurchaseInfos(): List<PurchaseInfoBO> {
        return purchaseLocalDataSource.getPurchaseInfos().toPurchaseInfoBOList()
    }

    override suspend fun getAvailableProducts(): List<ProductBO> {
        val user = userLocalDataSource.getUser()
        // This always uses the without-purchase call, whatever the cached subscriptions hold,
        // unlike getProducts.
        val result = subscriptionDataSource.getAvailableProductsForUserWithoutPurchase(user!!.guestId)

        return result.orEmpty().filterNotNull().toModels()
    }

    override suspend fun getProductById(id: String): ProductBO? =
        productLocalDataSource.getProductById(id)?.let { productToBO(it) }

    override suspend fun getSubscriptions(): List<UserSubscriptionBO> {
        // Falls back to the remote purchases when nothing is stored locally
        return userSubscriptionLocalDataSource.getUserSubscriptions()?.map { it.toBusiness() }
            ?: getPurchased()
    }

    override suspend fun refreshPurchases() {
        // Emptying the cache makes getProducts treat the user as having no subscriptions until
        // saveSubscriptions runs again.
        SubscriptionsUtils.userSubscriptions = null
        userSubscriptionLocalDataSource.clear()
    }

    override suspend fun getDocuments(): List<Document> {
        val documents = subscriptionDataSource.getDocuments()

        // The match ignores case, so "Video" and "VIDEO" both pass, while a null response reaches
        // the mapper as null.
        return documents?.filterNotNull().toDocumentBOList().filter {
            it.categoryType.lowercase() == "video"
        }
    }

    override suspend fun getFreeTrialAvailable(productId: String): FreeTrialAvailableBO =
        subscriptionDataSource.getFreeTrialAvailable(productId)?.toFreeTrialBO() ?: FreeTrialAvailableBO()

    override suspend fun getInvoice(id: String): InputStream =
        subscriptionDataSource.getInvoice(id)!!.byteStream()

    override suspend fun getPurchased(): List<UserSubscriptionBO> = subscriptionDataSource
            .getPurchased()
            ?.filterNotNull()
            .fromDtoList()
            .filter { it.categoryType != CategoryTypeBO.Video }

    override suspend fun clearPurchases() {
        SubscriptionsUtils.products = null
        productLocalDataSource.clear()
        PrefsStore.savePpvProducts(emptyList())
    }

    override suspend fun saveProducts(productsBO: List<ProductBO>) {
        val products = productsBO.toProductEntities()
        // The cache takes the mapped entities before insertion, so it holds exactly this batch.
        products.also { list -> SubscriptionsUtils.products = list }
        productLocalDataSource.insertProducts(products)
        // The single-payment ids are read back from the store after insertion, so they reflect its
        // full contents rather than only this batch.
        productLocalDataSource.getProducts()?.also {
            PrefsStore.savePpvProducts(it.singlePaymentIds())
        }
    }

    override suspend fun saveSubscriptions(userSubscriptionsBO: List<UserSubscriptionBO>) {
        val userSubscriptions = userSubscriptionsBO.toEntityList()
            .also { userSubscriptionsList -> SubscriptionsUtils.userSubscriptions = userSubscriptionsList }

        userSubscriptionLocalDataSource.insertUserSubscriptions(userSubscriptions)
    }

    override suspend fun deletePurchase(id: String) = purchaseLocalDataSource.deletePurchase(id)

    override suspend fun createPurchase(purchaseInfo: PurchaseInfoBO): String {
        val dto = purchaseInfo.toPurchaseInfoDto()

        // A null server answer becomes an empty string, not an exception.
        return subscriptionDataSource.sendPurchaseInfo(dto).orEmpty()
    }

    override suspend fun cancelPurchase(purchaseInfo: PurchaseInfoBO) {
        // A cancelled purchase is stored locally and not sent, so getPurchaseInfos returns it
        // until deletePurchase removes it by id.
        purchaseLocalDataSource.insertPurchase(purchaseInfo.toPurchaseInfoEntity())
    }
}
