package com.alvoto.analytics

/**
 * Thrown by PJDSDK when it is called with missing or invalid input (host, screen name, user or
 * transaction data).
 */
class PJDException(message: String, cause: Throwable) : RuntimeException(message, cause)
