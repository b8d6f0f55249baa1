/*
 * Adds an x-ctoken header from the session token and an x-fyf header from the purchase flag to
 * every request. Requests whose path ends in the cToken endpoint pass through untouched.
 */
package network.interceptor

import app.security.UserSessionState
import okhttp3.Interceptor
import okhttp3.Response

private const val X_CTOKEN_HEADER = "x-ctoken"
private const val X_FYF_HEADER = "x-fyf"
private const val CTOKEN_URL = "users/cToken"

class CTokenInterceptor(private val userManager: UserSessionState) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val endPointPath = request.url.toUri().path
        if (endPointPath.endsWith(CTOKEN_URL)) {
            return chain.proceed(request)
        }

        // A null token is sent as an empty header value rather than being left out.
        val newRequest = request
            .newBuilder()
            .header(X_CTOKEN_HEADER, userManager.token ?: "")
            .header(X_FYF_HEADER, userManager.hasPurchases.toString())
            .build()
        return chain.proceed(newRequest)
    }
}
