/*
 * Mirrors the stored user into readable properties. The constructor subscribes to observeUser on
 * the io scheduler and applies each emission on the main thread, so the properties change there
 * and stay null or false until the first user arrives. Errors are swallowed.
 */
package app.security

import datasource.UserLocalDataSource
import io.reactivex.disposables.Disposable as Disposable2
import io.reactivex.schedulers.Schedulers as BackgroundSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers

class UserSessionState(userLocalDataSource: UserLocalDataSource) {

    var hasPurchases = false
        private set
    var userId:String? = null
        private set
    var userName: String? = null
        private set
    var token: String? = null
        private set
    private var subscription: Disposable2

    init {
        subscription = userLocalDataSource.observeUser()
            .subscribeOn(BackgroundSchedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe(
                { user ->
                    userId = user?.getAuthorizationHeader()
                    token = user?.refreshToken
                    val cToken = TokenParser(token).parseCToken()
                    // Purchases count only when isu equals "0" and at least one product is listed.
                    hasPurchases = cToken.isu == "0" && !cToken.productsPurchased.isEmpty()
                    userName = user?.guestId
                },
                { _ -> }
            )
    }

}
