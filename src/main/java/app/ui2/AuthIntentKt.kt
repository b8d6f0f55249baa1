/*
 * Reads the result of an AppAuth authorization redirect out of an Intent, either as a code request
 * or as an error text.
 */
package app.ui2

import android.content.Intent
import auth.AuthCodeRequest
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

internal fun Intent?.toAuthRequest(): AuthCodeRequest {
    // A null intent, a missing response or a missing code throws NullPointerException. A missing
    // "p" parameter becomes "".
    val resp = AuthorizationResponse.fromIntent(this!!)!!
    return AuthCodeRequest(
        resp.authorizationCode!!,
        resp.request.additionalParameters["p"] ?: "",
        "code"
    )
}

internal fun Intent?.getErrorDescription(): String {
    return AuthorizationException.fromIntent(this)?.errorDescription.orEmpty()
}
