/*
 * Serializable record of one purchase's buyer, product, price and category details; every field is
 * required and only freeTrialId may be null.
 */
package es.zenvivex.laligatvott.domain.model

import java.io.Serializable

data class PurchaseInfoBO(
    val email: String,
    val language: String,
    val sku: String,
    val name: String,
    val surname: String,
    val currency: String,
    val amount: Double,
    val transactionId: String,
    val categoryType: String,
    val categoryId: String,
    val categoryName: String,
    val postalCode: String,
    val state: String,
    val productGroupId: String,
    val freeTrialId: String?
) : Serializable
