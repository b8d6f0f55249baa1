/*
 * Stamps every request with tenant, app, platform and language headers fixed at construction. It
 * also adds a country code read from LocaleUtils on each call. header() replaces any earlier value
 * of the same name.
 */
package network.interceptor

import app.util3.LocaleUtils
import okhttp3.Interceptor
import okhttp3.Response

class CommonHeadersInterceptor(
    private val appId: String,
    private val clientId64: String,
    private val tenantId: String,
    private val defaultLanguageCode: String
): Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain
            .request()
            .newBuilder()
            .header("x-tenant-id", tenantId)
            .header("x-app-id", appId)
            .header("x-platform", clientId64)
            .header("x-country-code", LocaleUtils.getCountryCode())
            .header("x-language-code", defaultLanguageCode)
            .build()
        return chain.proceed(request)
    }
}
