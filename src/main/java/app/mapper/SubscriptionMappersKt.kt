/*
 * Maps stored subscriptions and their in-app products to domain objects while keeping list order.
 * Each subscription's inApp list is converted element by element through toInAppBOList.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.SubscriptionBO
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Subscription

fun InApp.toInAppBO(): InAppBO = InAppBO(
    sku = this.sku,
    type = this.type,
    pesoC = this.pesoC
)

fun List<InApp>.toInAppBOList(): List<InAppBO> = this.map { it.toInAppBO() }.toList()

fun Subscription.toSubscriptionBO(): SubscriptionBO = SubscriptionBO(
    id = this.id,
    name = this.name,
    inApp = this.inApp.toInAppBOList()
)

fun List<Subscription>.toSubscriptionBOList(): List<SubscriptionBO> =
    this.map { it.toSubscriptionBO() }.toList()
