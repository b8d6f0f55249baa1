/*
 * Holds one purchase as a Room table row keyed by transactionId, with buyer, product, price and
 * category fields and a pending flag; being Serializable, it can be written out as one object.
 */
package es.zenvivex.laligatvott.localData.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * Room maps this class to its own table; paymentGatewayType is "GOOGLE" unless the caller passes
 * another value.
 */
@Entity
data class PurchaseInfo(
  @PrimaryKey val transactionId: String,
  val email: String,
  val language: String,
  val sku: String,
  val name: String,
  val surname: String,
  val postalCode: String,
  val state: String,
  val paymentGatewayType: String = "GOOGLE",
  val currency: String,
  val amount: Double,
  val categoryType: String,
  val categoryId: String,
  val categoryName: String,
  val productGroupId: String,
  val freeTrialId: String?,
  val pending: Boolean,
) : Serializable
