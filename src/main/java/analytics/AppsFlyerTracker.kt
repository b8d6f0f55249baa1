/*
 * Sends events to the AppsFlyer SDK through its shared instance, always with the app context from
 * appContext(). trackEvent attaches only the user id, while trackPurchase builds a map of purchase
 * and user fields and logs it under the given event name.
 */
package analytics

import analytics2.PurchaseAnalytics
import analytics2.UserAnalytics
import app.util.booleanToInt
import com.appsflyer.AppsFlyerLib
import context.appContext

class AppsFlyerTracker {
    private val appsFlyer: AppsFlyerLib = AppsFlyerLib.getInstance()

    fun trackEvent(event: String, userAnalytics: UserAnalytics) {
        val eventValues = hashMapOf<String, Any?>(
            "af_customer_user_id" to userAnalytics.userId
        )
        appsFlyer.logEvent(
            appContext(),
            event,
            eventValues
        )
    }

    fun trackPurchase(
        event: String, purchaseAnalytics: PurchaseAnalytics, userAnalytics: UserAnalytics
    ) {
        // af_validated is filled from isProd passed through booleanToInt, not from the Boolean
        // itself.
        val eventValues = hashMapOf<String, Any?>(
            "client_id" to purchaseAnalytics.clientId,
            "guest_id" to userAnalytics.guestId,
            "fan_id" to userAnalytics.userId,
            "af_revenue" to purchaseAnalytics.amount,
            "af_currency" to purchaseAnalytics.currency,
            "af_content_id" to purchaseAnalytics.productId,
            "af_validated" to purchaseAnalytics.isProd.booleanToInt()
        )
        appsFlyer.logEvent(
            appContext(),
            event,
            eventValues
        )
    }
}
