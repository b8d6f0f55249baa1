package app.ui2

import android.content.Intent
import auth.AuthCodeRequest
import authresponse.AuthResponse
import net.openid.appauth.AuthorizationException

/**
 * Throws when the intent, response or code is null; a missing "p" becomes empty.
 */
internal fun Intent?.toAuthRequest(): AuthCodeRequest {
    val resp = AuthResponse.fromIntent(this!!)!!
    return AuthCodeRequest(
        resp.authorizationCode!!,
        resp.request.additionalParameters["p"] ?: "",
        "code"
    )
}

internal fun Intent?.getErrorDescription(): String {
    return AuthorizationException.fromIntent(this)?.k.orEmpty()
}
