/*
 * Converts domain subscriptions and their in-app entries into local-data entities, mapping each
 * subscription's inApp list entry by entry through toInApp.
 */
package app.mapper

import es.zenvivex.laligatvott.domain.model.InAppBO
import es.zenvivex.laligatvott.domain.model.SubscriptionBO
import es.zenvivex.laligatvott.localData.entities.InApp
import es.zenvivex.laligatvott.localData.entities.Subscription

fun InAppBO.toInApp(): InApp = InApp(
    sku,
    type,
    pesoC
)

/**
 * The result has one entity per input entry, in input order.
 */
fun List<InAppBO>.toInAppList(): List<InApp> = map { it.toInApp() }.toList()

fun SubscriptionBO.toSubscription(): Subscription = Subscription(id, name, inApp.toInAppList())

fun List<SubscriptionBO>.toSubscriptionList(): List<Subscription> = map { it.toSubscription() }.toList()
