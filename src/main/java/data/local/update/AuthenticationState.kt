package data.local.update

/** A partial update of a stored authorization token: the row (by its isAuthenticated key) and the last event read for it. */
internal data class AuthenticationState(val isAuthenticated: Boolean, val lastEventId: String)
