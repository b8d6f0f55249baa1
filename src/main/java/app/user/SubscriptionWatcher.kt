/*
 * Watches the user's subscriptions in the data source and runs a callback on the main thread at
 * each emission, without passing it the list. Only one subscription is held at a time, and dispose
 * ends it.
 */
package app.user

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import di.database.DataSourceProvider

class SubscriptionWatcher(context: Context) {

    private val subscriptionService = dagger.hilt.android.EntryPointAccessors
        .fromApplication(context, DataSourceProvider::class.java)
        .userSubscriptionDataSource()

    private var disposable: Disposable? = null

    /**
     * Clearing the reference makes a repeat call do nothing.
     */
    fun dispose() {
        disposable?.let {
            it.dispose()
            disposable = null
        }
    }

    @SuppressLint("CheckResult")
    fun observeSubscriptions(subscriptionsChanged: () -> Unit) {
        // A second call disposes the earlier subscription before storing the new one.
        dispose()
        disposable = subscriptionService
            .observeUserSubscriptions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .defaultIfEmpty(emptyList())
            .onErrorReturn {
                // An error becomes one empty list, so the callback still runs once before the
                // stream ends.
                emptyList()
            }
            .doOnComplete {
            }
            .subscribe {
                subscriptionsChanged()
            }
    }
}
