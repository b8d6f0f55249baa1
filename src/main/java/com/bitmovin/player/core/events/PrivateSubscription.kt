/*
 * Holds a private-event callback and a removal flag, false by default.
 */
package com.bitmovin.player.core.events

internal data class PrivateSubscription(
    val action: (PrivateEvent) -> Unit,
    val removeAfterExecution: Boolean = false,
)
