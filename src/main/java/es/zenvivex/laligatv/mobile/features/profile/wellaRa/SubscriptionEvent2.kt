/*
 * Closed set of subscription events: a dismiss, a resume carrying a name, and a price update.
 */
package es.zenvivex.laligatv.mobile.features.profile.wellaRa

sealed class SubscriptionEvent2 {
    object Dismiss : SubscriptionEvent2()
    class ResumeSubscription(val name:String) : SubscriptionEvent2()
    class PriceUpdate(val price:String) : SubscriptionEvent2()
}
