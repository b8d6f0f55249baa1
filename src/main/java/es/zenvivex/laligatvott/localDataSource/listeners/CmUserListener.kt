/*
 * Watches the local user store and passes user changes to callbacks: enableListener passes on
 * every non-null user, while tokenListener passes on only users whose auth token differs from that
 * of the last user it saw, which it keeps in oldUser.
 */
package es.zenvivex.laligatvott.localDataSource.listeners

import android.annotation.SuppressLint
import android.content.Context
import es.zenvivex.laligatvott.localData.entities.User
import hj.b_2
import oi.AppComponent

class CmUserListener(context: Context) {
    private val userStore = rc.a_2.a(context, AppComponent::class.java).userLocalDataSource()

    private var subscription: b_2? = null
    private var oldUser: User? = null

    @SuppressLint("CheckResult")
    fun enableListener(userChanged: (User?) -> Unit) {
        // Only this chain's handle is stored in subscription; tokenListener keeps no handle.
        subscription = userStore.observeUser()
            .u(zj.a_2.c())
            .h(gj.a_2.a())
            ?.o(User())
            ?.n { User() }
            ?.p { user ->
                user?.let {
                    userChanged(it)
                }
            }
    }


    @SuppressLint("CheckResult")
    fun tokenListener(tokenChanged: (User) -> Unit) {
        userStore.observeUser()
            .u(zj.a_2.c())
            .h(gj.a_2.a())
            ?.o(User())
            ?.n { User() }
            ?.p { user ->
                user?.let {
                    // Skip updates whose auth token matches the last user seen
                    if (oldUser != null && oldUser!!.authInfo?.token.equals(it.authInfo?.token))
                        return@p
                    // The first user always gets through, because oldUser starts as null; two null
                    // tokens count as equal, so that change is skipped.
                    oldUser = it
                    tokenChanged(oldUser!!)
                }
            }
    }
}
