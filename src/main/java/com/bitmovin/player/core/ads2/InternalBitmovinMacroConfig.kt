package com.bitmovin.player.core.ads2

import com.bitmovin.player.api.advertising.vast.macro.VastMacroValueProvider

/**
 * Internal configuration for Bitmovin-specific VAST macro handling.
 */
data class InternalBitmovinMacroConfig(
    val macroValueProvider: VastMacroValueProvider?,
)
