/*
 * Media3 load-error policy whose retry delays, retry count and fallback eligibility come from the
 * PlayerConfig given at construction. Both config objects are read once into fields, and each
 * override branches on their type, handing the linear-backoff and null cases to
 * DefaultLoadErrorHandlingPolicy. For Retry and Custom, a missing delay falls back to
 * C.TIME_UNSET, which Media3 reads as do not retry.
 */
package com.bitmovin.player.core.exoplayer

import androidx.media3.common.C
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.LoadErrorFallbackConfig
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.RetryHttpRequestConfig
import com.bitmovin.player.core.util.secondsToMillis
import java.io.IOException

internal class ConfigurableLoadErrorPolicy(playerConfig: PlayerConfig) : DefaultLoadErrorHandlingPolicy() {

    private val loadErrorFallbackConfig = playerConfig.tweaksConfig.loadErrorFallbackConfig
    private val retryHttpRequestConfig: RetryHttpRequestConfig = playerConfig.networkConfig.retryHttpRequestConfig

    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return when (retryHttpRequestConfig) {
            RetryHttpRequestConfig.LinearIncreasingBackoffRetry -> super.getRetryDelayMsFor(loadErrorInfo)

            is RetryHttpRequestConfig.Retry -> {
                // errorCount is used as a 1-based index, so with timeouts [1.0, 2.5] the second
                // failure waits 2.5 seconds and the third finds no entry and gets C.TIME_UNSET;
                // negative entries are clamped to zero before conversion.
                retryHttpRequestConfig.retryTimeouts.getOrNull(index = loadErrorInfo.errorCount - 1)
                    ?.coerceAtLeast(0.0)
                    ?.secondsToMillis()
            }

            is RetryHttpRequestConfig.Custom -> {
                // The callback sees the error count, request type, a rebuilt HttpRequest and the
                // exception; a negative result is clamped to zero, and a null result becomes
                // C.TIME_UNSET.
                retryHttpRequestConfig.retryTimeoutCallback.getTimeout(
                    RetryHttpRequestConfig.Custom.RetryContext(
                        errorCount = loadErrorInfo.errorCount,
                        httpRequestType = loadErrorInfo.getRequestType(),
                        httpRequest = loadErrorInfo.getHttpRequest(),
                        exception = loadErrorInfo.exception,
                    ),
                )?.coerceAtLeast(0.0)
                    ?.secondsToMillis()
            }
        } ?: C.TIME_UNSET
    }

    /**
     * Retry and Custom return Integer.MAX_VALUE instead of the default per-type count, leaving the
     * delay as the retry control.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        return when (retryHttpRequestConfig) {
            RetryHttpRequestConfig.LinearIncreasingBackoffRetry -> super.getMinimumLoadableRetryCount(dataType)
            is RetryHttpRequestConfig.Retry, is RetryHttpRequestConfig.Custom -> Integer.MAX_VALUE
        }
    }

    /**
     * Status-code matching succeeds only for HTTP invalid-response-code exceptions, a Custom
     * callback decides alone, and a null config keeps the default rule.
     */
    override fun isEligibleForFallback(exception: IOException): Boolean {
        return when (loadErrorFallbackConfig) {
            is LoadErrorFallbackConfig.HttpStatusCode -> exception.matchesStatusCode(loadErrorFallbackConfig.statusCodes)
            is LoadErrorFallbackConfig.Custom -> loadErrorFallbackConfig.callback.invoke(exception)
            null -> super.isEligibleForFallback(exception)
        }
    }
}
