/*
 * Ad break data with an untyped ads list, carrying an AdIterator beside the InternalAdBreak
 * fields.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.core.advertising.InternalAdBreak

data class BitmovinAdBreak(
    override val id: String,
    override val scheduleTime: Double,
    override val replaceContentDuration: Double?,
    override val ads: List<*>,
    val adBuffet: AdIterator,
) : InternalAdBreak
