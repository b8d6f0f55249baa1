/*
 * Provides the AdItem serializer by instantiating AdBreakSerializer with the AdItem class.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads.AdItem

internal object ClassSerializer : AdBreakSerializer<AdItem>(AdItem::class)
