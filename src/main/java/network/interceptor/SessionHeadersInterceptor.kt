/*
 * Sets tenant, app, country and platform headers on every request, with the country code read anew
 * each time.
 */
package network.interceptor

import app.security.UserSessionState
import app.util3.LocaleUtils
import okhttp3.Interceptor
import okhttp3.Response

class SessionHeadersInterceptor(
    private val userManager: UserSessionState,
    private val appId: String,
    private val tenantId: String,
    private val clientId64: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val newRequest = request.newBuilder()
            .header("x-tenant-id", tenantId)
            .header("x-app-id", appId)
            .header("x-country-code", LocaleUtils.getCountryCode())
            .header("x-platform", clientId64)

        // A null or empty token leaves x-ctoken off entirely instead of sending it with an empty
        // value.
        if (!userManager.token.isNullOrEmpty()) {
            newRequest.header("x-ctoken", userManager.token ?: "")
        }

        return chain.proceed(newRequest.build())
    }
}
