/*
 * Maps backend subscription DTOs to SubscriptionBO, with empty strings for missing ids and names
 * and in-app entries converted by toInAppBOList.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.SubscriptionBO
import es.zenvivex.laligatvott.remotedata.dto.backend.SubscriptionDto

/**
 * A null list gives an empty list.
 */
fun List<SubscriptionDto>?.toSubscriptionBOList(): List<SubscriptionBO> = this?.map { it.toSubscriptionBO() }?.toList() ?: emptyList<SubscriptionBO>()

fun SubscriptionDto.toSubscriptionBO(): SubscriptionBO = SubscriptionBO(
    id ?: "",
    name ?: "",
    inApp.toInAppBOList()
)
