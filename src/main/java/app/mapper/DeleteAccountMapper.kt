/*
 * Maps delete-account DTOs to SubscriptionErrorAccount models, each keeping only the DTO name.
 */
package app.mapper

import app.model.SubscriptionErrorAccount
import es.zenvivex.laligatvott.remotedata.dto.SubscriptionDeleteAccountDto

/**
 * A null list gives an empty list, and a null name gives an empty string.
 */
fun List<SubscriptionDeleteAccountDto>?.toDeleteAccountList(): List<SubscriptionErrorAccount> = this?.map { it.toDeleteAccount() } ?: emptyList<SubscriptionErrorAccount>()

fun SubscriptionDeleteAccountDto.toDeleteAccount(): SubscriptionErrorAccount = SubscriptionErrorAccount(name ?: "")
