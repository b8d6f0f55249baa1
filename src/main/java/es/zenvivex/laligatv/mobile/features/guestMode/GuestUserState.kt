/*
 * Closed set of guest user states. Four are singletons, and only RegisteredUserState carries data:
 * a user and an isRegister flag.
 */
package es.zenvivex.laligatv.mobile.features.guestMode

import es.zenvivex.laligatvott.domain.model.UserBO

sealed class GuestUserState {
    internal object AnonymousState : GuestUserState()

    internal object IdleState : GuestUserState()

    internal object ErrorState : GuestUserState()

    internal object DoneState : GuestUserState()

    internal class RegisteredUserState(val isRegister: Boolean, val user: UserBO) : GuestUserState()
}
