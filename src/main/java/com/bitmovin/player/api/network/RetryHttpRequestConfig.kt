package com.bitmovin.player.api.network

import java.io.IOException

/**
 * Defines different retry strategies for HTTP requests.
 */
sealed interface RetryHttpRequestConfig {
    /**
     * Retry an HTTP request with predefined retry timeouts.
     *
     * @param retryTimeouts a [List] of retry timeouts in seconds.
     */
    data class Retry(val retryTimeouts: List<Double>) : RetryHttpRequestConfig

    /**
     * Retry an HTTP request with a linearly increasing backoff strategy.
     */
    data object LinearIncreasingBackoffRetry : RetryHttpRequestConfig

    /**
     * Retry an HTTP request with a custom strategy.
     */
    data class Custom(val retryTimeoutCallback: RetryTimeoutCallback) : RetryHttpRequestConfig {
        /**
         * A callback used to define any retry timeout logic.
         */
        fun interface RetryTimeoutCallback {
            /**
             * Should be used as the callback that serves as the single source of truth for any retry strategy.
             *
             * @param retryContext a context object containing information about the current retry state.
             * @return the time in seconds that should be waited before the next retry occurs, or `null`.
             */
            fun getTimeout(retryContext: RetryContext): Double?
        }

        /**
         * Context information about the current state of retrying.
         *
         * @param currentRetryCount the current number of retries.
         * @param httpRequestType the type of the HTTP request.
         * @param httpRequest the [HttpRequest] object that failed.
         * @param exception the [IOException] caught during request execution.
         */
        data class RetryContext(
            val currentRetryCount: Int,
            val httpRequestType: HttpRequestType,
            val httpRequest: HttpRequest,
            val exception: IOException,
        )
    }
}
