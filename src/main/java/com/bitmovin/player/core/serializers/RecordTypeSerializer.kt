/*
 * Adds no members; it is AdBreakSerializer set up for BitmovinAdBreak.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads2.BitmovinAdBreak

internal object RecordTypeSerializer :
    AdBreakSerializer(BitmovinAdBreak::class)
