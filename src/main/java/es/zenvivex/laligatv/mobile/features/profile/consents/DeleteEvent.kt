/*
 * Delete-flow outcomes for the consents screen; SubscriptionsBlocking carries the subscriptions
 * shown in the error sheet.
 */
package es.zenvivex.laligatv.mobile.features.profile.consents

import app.model.SubscriptionErrorAccount

sealed class DeleteEvent {
    object Logout: DeleteEvent()
    object Finished: DeleteEvent()
    object Confirmed: DeleteEvent()
    class SubscriptionsBlocking(val subscriptionList: List<SubscriptionErrorAccount>): DeleteEvent()
}
