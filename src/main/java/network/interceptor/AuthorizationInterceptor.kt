/*
 * Sets the Authorization header on each request before passing it down the OkHttp chain. A header
 * the caller already set is kept; otherwise the user id is sent, or an empty value when it is
 * null.
 */
package network.interceptor

import app.security.UserSessionState
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to add authorization headers to all the calls
 */
class AuthorizationInterceptor(private val userManager: UserSessionState): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()

        if (chain.request().headers["Authorization"].isNullOrEmpty()) {
            builder.header("Authorization", userManager.userId ?: "")
        }

        // Matched as a substring of the whole URL, so these requests always get the user name,
        // replacing whichever value was set above.
        if (chain.request().url.toUrl().toString().contains(PRODUCTS_AVAILABLE_URL_FOR_MAPPING)) {
            builder.removeHeader("Authorization")
                .header("Authorization", userManager.userName ?: "")
        }

        return chain.proceed(builder.build())
    }

    companion object {
        const val PRODUCTS_AVAILABLE_URL_FOR_MAPPING = "api/products/available"
    }
}
