/*
 * Obtains the purchase repository from the app component and passes changes in its subscriptions
 * stream to a callback, keeping the returned handle so that unsubscribe can dispose it.
 */
package es.zenvivex.laligatvott.localDataSource.listeners

import android.annotation.SuppressLint
import android.content.Context
import hj.b_2
import oi.AppComponent

class CmPurchasedListener(
    context: Context
) {

    private val repository = rc.a_2.a(context, AppComponent::class.java).purchaseRepository()
    private var subscription: b_2? = null

    fun unsubscribe() {
        subscription?.dispose()
        subscription = null
    }

    @SuppressLint("CheckResult")
    fun enableListener(subscriptionsChanged: () -> Unit) {
        // Overwrites any earlier handle without disposing it; the callback takes no data, so the
        // caller must read the subscriptions again itself.
        subscription = repository.observeSubscriptions()
            .u(zj.a_2.c())
            .h(gj.a_2.a())
            .o(listOf())
            .n { listOf() }
            .d {}
            .p {
                subscriptionsChanged()
            }
    }
}
