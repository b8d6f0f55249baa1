/*
 * Keeps two separate subscriptions to the same user stream from the data source, each delivered on
 * the main thread. One passes every emitted user on, and the other passes only users whose token
 * changed. Each observe call first disposes its own earlier subscription, and dispose ends both.
 */
package app.user

import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import di.database.DataSourceProvider
import es.zenvivex.laligatvott.localData.entities.User

class UserWatcher(context: Context) {

    private val userService = dagger.hilt.android.EntryPointAccessors
        .fromApplication(context, DataSourceProvider::class.java)
        .userDataSource()

    private var userDisposable: Disposable? = null
    private var tokenDisposable: Disposable? = null
    /**
     * Last user passed to the token callback. It is set on the first emission, so it stays
     * uninitialized until then.
     */
    private lateinit var oldUser: User

    @SuppressLint("CheckResult")
    fun observeUser(userChanged: (user: User) -> Unit) {
        userDisposable?.dispose()
        userDisposable = userService
            .observeUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.defaultIfEmpty(User())
            ?.onErrorReturn {
                // A failed stream yields one default-constructed User before ending, so callers
                // receive a user instead of an error.
                User()
            }
            ?.subscribe { user: User? ->
                user?.let(userChanged)
            }
    }

    @SuppressLint("CheckResult")
    fun observeToken(tokenChanged: (user: User) -> Unit) {
        tokenDisposable?.dispose()
        tokenDisposable = userService
            .observeUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            ?.defaultIfEmpty(User())
            ?.onErrorReturn {
                User()
            }
            ?.subscribe { user: User? ->
                user?.let { newUser ->
                    // Only notify when the token differs from the last one seen
                    if (::oldUser.isInitialized) {
                        // Kotlin's equals on a nullable String treats two null tokens as equal and
                        // a null against a value as different. For example, a null token followed
                        // by "abc" notifies.
                        if (oldUser.authInfo?.cToken.equals(newUser.authInfo?.cToken).not()) {
                            oldUser = newUser
                            tokenChanged(newUser)
                        }
                    } else {
                        oldUser = newUser
                        tokenChanged(newUser)
                    }
                }
            }
    }

    /** Ends both subscriptions, so their callbacks and what they hold are let go. */
    fun dispose() {
        userDisposable?.dispose()
        tokenDisposable?.dispose()
    }
}
