package userutils

import es.zenvivex.laligatvott.domain.model.UserBO
import extensions.isGuest
import extensions.isInvalid

/**
 * What a stored user is, as the screens that route on it ask: a guest has no signed-in account, so
 * onboarding (sign-in or register) is still ahead of it.
 */
object UserBOBuilder {
    fun isGuestUser(user: UserBO): Boolean = user.isGuest()

    fun isGuest(user: UserBO): Boolean = user.isGuest()

    fun isIncomplete(user: UserBO): Boolean = user.isInvalid()

    fun isOnboardingRequired(user: UserBO): Boolean = user.isGuest()
}
