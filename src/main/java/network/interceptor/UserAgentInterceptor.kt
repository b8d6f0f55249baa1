/*
 * Sets user-agent and referer headers from constructor values. An empty value leaves that header
 * as the request already had it.
 */
package network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor to add the user agent and referer headers to all the calls
 */
class UserAgentInterceptor(
    private val userAgent: String,
    private val playerReferer: String
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val newRequest: Request = request.newBuilder()
            .apply {
                // header() replaces any existing value, so a non-empty setting overrides one set
                // by the caller.
                if (userAgent.isNotEmpty()) header("user-agent", userAgent)
                if (playerReferer.isNotEmpty()) header("referer", playerReferer)
            }
            .build()
        return chain.proceed(newRequest)
    }
}
