package extensions

import es.zenvivex.laligatvott.domain.model.GuestBO
import es.zenvivex.laligatvott.domain.model.UserBO

// Checks on the user and guest models that the use cases import (written from their callers).

private fun nowSeconds(): Long = System.currentTimeMillis() / 1000

/** Without an access token the user is a guest (as User.isGuest). */
fun UserBO.isGuest(): Boolean = authInfo?.accessToken.isNullOrEmpty()

fun UserBO.isAnonymous(): Boolean = isGuest()

/** A user with no id can't be updated at the backend. */
fun UserBO.isInvalid(): Boolean = idUser.isEmpty()

/**
 * A signed-in user whose profile isn't loaded yet (no id: just after the browser sign-in), or whose known
 * refresh-token expiry (seconds) has passed; 0 means no known expiry.
 */
fun UserBO.needsRefresh(): Boolean =
    !isGuest() && (isInvalid() || authInfo!!.refreshTokenExpiresOn.let { it != 0L && it < nowSeconds() })

/** Only a guest has no token to refresh: a signed-in user's is refreshed when asked (after a purchase, its cToken lists it). */
fun UserBO.isRefreshNotNeeded(): Boolean = isGuest()

fun UserBO.withChanges(alpha2CountryCode: String = country): UserBO = copy(country = alpha2CountryCode)

/** The guest token has expired (expiry in seconds) or its expiry is unknown. */
fun GuestBO.isInvalidSubscription(): Boolean = expires <= nowSeconds()
