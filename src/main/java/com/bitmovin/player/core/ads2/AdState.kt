/*
 * Pairs an ad item with its break and, optionally, its loaded holder.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdItem

internal data class AdState(
    val adBreak: AdBreak,
    val adItem: AdItem,
    val adHolder: AdHolder? = null,
)
