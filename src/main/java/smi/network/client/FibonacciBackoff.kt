/*
 * Counts retry attempts, scales a delay from the ceiling-capped count and decides whether retrying
 * continues against maxRetry.
 */
package smi.network.client

import backoff.fibonacci
import util.MathUtil

data class FibonacciBackoff(val maxRetry: Int = 5, val ceiling: Int = 5) {
  private var attempts = 0

  fun delayMillis(): Long {
    val maxDelayMillis = 1000L * fibonacci(currentAttempt())
    return MathUtil.bound(maxDelayMillis, 1000L)
  }

  /**
   * Returns the prior count, then increments.
   */
  fun nextAttempt(): Int = attempts++

  fun reset(): FibonacciBackoff {
    attempts = 0
    return this
  }

  fun currentAttempt() = if (attempts >= ceiling) ceiling else attempts

  /**
   * A maxRetry of -1 means unlimited.
   */
  fun shouldRetry() = maxRetry == -1 || attempts < maxRetry

  companion object {}
}
