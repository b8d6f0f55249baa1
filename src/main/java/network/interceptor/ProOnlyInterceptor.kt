package network.interceptor

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Added only to non-pro builds (NetworkModule.createOkHttpClientBuilder): logs each call's request
 * and response lines.
 */
class ProOnlyInterceptor : Interceptor {
    private val logging = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC)

    override fun intercept(chain: Interceptor.Chain): Response = logging.intercept(chain)
}
