/*
 * Groups two lists of Subscription, one named internal and one external.
 */
package com.bitmovin.player.core.events

internal data class SubscriptionHolder(
    val internal: List<Subscription>,
    val external: List<Subscription>,
)
