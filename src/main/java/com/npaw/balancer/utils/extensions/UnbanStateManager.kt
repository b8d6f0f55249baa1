package com.npaw.balancer.utils.extensions

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide flag that tracks whether an unban probe is currently in flight.
 */
internal object UnbanStateManager {
    private val pendingProbe = AtomicBoolean(false)

    /** Whether a fresh unban probe may fire (no probe currently in-flight process-wide). */
    fun canUnban(): Boolean = !pendingProbe.get()

    /** Mark a probe as in-flight. */
    fun markUnbanPerformed() {
        pendingProbe.set(true)
    }

    /** Clear the in-flight flag. */
    fun reset() {
        pendingProbe.set(false)
    }
}
