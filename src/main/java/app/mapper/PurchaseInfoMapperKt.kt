/*
 * Builds PurchaseInfoBO records from a Play Billing Purchase plus the user and product details. It
 * also converts them to and from the local PurchaseInfo entity and the remote PurchaseInfoDto. The
 * Purchase-based builders put the purchase token in the transaction id slot and replace an empty
 * contact email, name or surname with "-". Turning a BO into an entity marks it pending, while
 * turning an entity back into a BO drops that flag.
 */
package app.mapper

import app.extensions.formattedPrice
import app.extensions.priceAmount
import app.extensions.priceAmountOrNull
import app.extensions.priceCurrencyCode
import com.android.billingclient.api.Purchase
import es.zenvivex.laligatvott.domain.model.PurchaseInfoBO
import es.zenvivex.laligatvott.domain.model.UserBO
import es.zenvivex.laligatvott.localData.entities.PurchaseInfo
import es.zenvivex.laligatvott.localData.enums.CategoryType
import es.zenvivex.laligatvott.remotedata.dto.subscription.PurchaseInfoDto
import com.android.billingclient.api.ProductDetails

/**
 * A null list gives an empty list. Each entity goes through toPurchaseInfoBO, so its pending state
 * is not carried over.
 */
fun List<PurchaseInfo>?.toPurchaseInfoBOList(): List<PurchaseInfoBO> {
    return this?.map { it.toPurchaseInfoBO() }?.toList() ?: emptyList()
}

/**
 * The category type is always the uppercased text of CategoryType.Video, whatever category id and
 * name are passed. A null currency code becomes "-", and the amount is taken from priceAmount() as
 * returned.
 */
fun Purchase.toPurchaseInfoBOFromPurchase(
    user: UserBO,
    productDetails: ProductDetails,
    categoryId: String,
    categoryName: String,
    defaultPostalCode: String,
    defaultState: String,
    productGroupId: String,
    freeTrialId: String?
): PurchaseInfoBO =
    PurchaseInfoBO(
        user.contactEmail.ifEmpty { "-" },
        user.language,
        productDetails.productId,
        user.name.ifEmpty { "-" },
        user.surname.ifEmpty { "-" },
        productDetails.priceCurrencyCode() ?: "-",
        productDetails.priceAmount(),
        this.purchaseToken,
        CategoryType.Video.toString().uppercase(),
        categoryId, categoryName,
        defaultPostalCode, defaultState,
        productGroupId, freeTrialId
    )

/**
 * Every entity built here starts pending (not yet sent), whatever the source object held.
 */
fun PurchaseInfoBO.toPurchaseInfoEntity(): PurchaseInfo =
    PurchaseInfo(
        this.transactionId, this.email, this.language, this.sku, this.name, this.surname, this.postalCode,
        this.state, currency = this.currency, amount = this.amount,
        categoryType = this.categoryType, categoryId = this.categoryId, categoryName = this.categoryName,
        productGroupId = this.productGroupId, freeTrialId = this.freeTrialId, pending = true
    )

/**
 * Argument order differs per constructor: the entity takes transactionId first, and the DTO takes
 * postal code and state right after surname. This BO takes currency, amount and transactionId
 * sixth to eighth and postal code and state near the end, so keep positions aligned when editing.
 */
fun PurchaseInfo.toPurchaseInfoBO(): PurchaseInfoBO =
    PurchaseInfoBO(
        this.email, this.language, this.sku, this.name, this.surname, this.currency, this.amount,
        this.transactionId, this.categoryType, this.categoryId, this.categoryName,
        this.postalCode, this.state, this.productGroupId, this.freeTrialId
    )

/**
 * All fifteen BO fields are copied to the DTO; the pending state, which only the entity holds,
 * never reaches it.
 */
fun PurchaseInfoBO.toPurchaseInfoDto(): PurchaseInfoDto =
    PurchaseInfoDto(
        this.email, this.language, this.sku, this.name, this.surname, this.postalCode, this.state,
        amount = this.amount, currency = this.currency, transactionId = this.transactionId,
        categoryType = this.categoryType, categoryId = this.categoryId, categoryName = this.categoryName,
        productGroupId = this.productGroupId, freeTrialId = this.freeTrialId
    )

/**
 * Works like toPurchaseInfoBOFromPurchase, but the category type comes from the caller. Empty and
 * Other give an empty string, and any other value gives its uppercased toString(); if that returns
 * "Video", the result is "VIDEO". A missing price amount becomes 0.0.
 */
fun Purchase.toPurchaseInfoBOWithCategoryType(
    user: UserBO,
    productDetails: ProductDetails,
    categoryId: String,
    categoryName: String,
    categoryType: CategoryType,
    defaultPostalCode: String,
    defaultState: String,
    productGroupId: String,
    freeTrialId: String?
): PurchaseInfoBO =
    PurchaseInfoBO(
        user.contactEmail.ifEmpty { "-" },
        user.language,
        productDetails.productId,
        user.name.ifEmpty { "-" },
        user.surname.ifEmpty { "-" },
        productDetails.formattedPrice() ?: "-",
        productDetails.priceAmountOrNull() ?: 0.0,
        this.purchaseToken,
        if (categoryType != CategoryType.Empty && categoryType != CategoryType.Other) categoryType.toString().uppercase() else "",
        categoryId, categoryName,
        defaultPostalCode, defaultState,
        productGroupId, freeTrialId
    )
