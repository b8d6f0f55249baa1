/*
 * Copies the current user's id, token, name and subscription flag into fields refreshed from the
 * local user stream, which is subscribed to at construction. Each emitted user overwrites every
 * field, and stream errors are discarded.
 */
package es.zenvivex.laligatvott.remotedatasource.utils

import es.zenvivex.laligatvott.localData.entities.User

import token.TokenDecoder

import hj.b_2

import datasource.UserLocalDataSource

import jj.f_2

class UserManager(userLocalDataSource: UserLocalDataSource) {
    private var subscription: b_2
    var userId: String? = null
        private set
    var userToken: String? = null
        private set
    /**
     * Stays false until the first emitted user is processed.
     */
    var subscribed = false
        private set
    var userName: String? = null
        private set
    init {
        subscription = userLocalDataSource.observeUser().h(zj.a_2.c())
            .u(gj.a_2.a())

            .q(f_2 { user: User? ->
                userId = user?.userId
                userToken = user?.userToken

                val tokenInfo = TokenDecoder(userToken).decode()
                // Subscribed only when the token has isu "0" and at least one purchased product
                subscribed = tokenInfo.isu == "0" && tokenInfo.productsPurchased.isNotEmpty()

                userName = user?.userName
            }, f_2(NoOpErrorHandler))
    }
}
