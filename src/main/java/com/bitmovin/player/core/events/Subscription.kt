/*
 * Same shape as PrivateSubscription: a private-event callback plus a removal flag, false by
 * default.
 */
package com.bitmovin.player.core.events

internal data class Subscription(
    val action: (PrivateEvent) -> Unit,
    val removeAfterExecution: Boolean = false,
)
