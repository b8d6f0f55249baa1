package app.user

import android.annotation.SuppressLint
import android.content.Context
import disposable.b_2
import di.database.DataSourceProvider

class SubscriptionWatcher(context: Context) {

    private val subscriptionService = we.a_2
        .a(context, DataSourceProvider::class.java)
        .userSubscriptionDataSource

    private var disposable: b_2? = null

    /**
     * The field is set to null, so calling dispose() again does nothing.
     */
    fun dispose() {
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    @SuppressLint("CheckResult")
    fun observeSubscriptions(subscriptionsChanged: () -> Unit) {
        // A second call replaces the stored subscription; only the latest one is reached by
        // dispose().
        disposable = subscriptionService
            .getSubscriptions()
            .u(un.a_2.c())
            .h(bn.a_2.a())
            .o(emptyList())
            .n {
                emptyList()
            }
            .d {
            }
            .p {
                subscriptionsChanged()
            }
    }
}
