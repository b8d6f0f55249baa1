package com.bitmovin.vastclient.timeout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Runs the given [block] with a timeout of [timeMillis].
 * If the block completes within [timeMillis], the successful result is returned.
 * If a [TimeoutCancellationException] is thrown, the exception is returned wrapped
 * in a failure.
 */
suspend fun <T> runWithTimeout(timeMillis: Long, block: suspend CoroutineScope.() -> T): Result<T> = try {
    // Exceptions other than TimeoutCancellationException, including other cancellations, reach the
    // caller unchanged.
    Result.success(withTimeout(timeMillis, block))
} catch (e: TimeoutCancellationException) {
    Result.failure(e)
}
