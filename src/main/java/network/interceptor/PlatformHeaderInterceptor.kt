/*
 * Adds tenant, platform and app id headers to each request and rewrites its URL to carry clientId
 * as a platformId query parameter.
 */
package network.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Interceptor to add platform Header to all the calls
 */
class PlatformHeaderInterceptor(
    private val appId: String,
    private val clientId64: String,
    private val clientId: String,
    private val tenantId: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // addQueryParameter appends rather than replaces, so a URL that already has platformId
        // ends up with two.
        val url = request.url.newBuilder().addQueryParameter("platformId", clientId).build()
        val newRequest: Request =
            request.newBuilder()
                .header("x-tenant-id", tenantId)
                .header("x-platform", clientId64)
                .header("x-app-id", appId)
                .url(url)
                .build()
        return chain.proceed(newRequest)
    }
}
