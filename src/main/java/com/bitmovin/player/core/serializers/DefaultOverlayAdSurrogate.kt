/*
 * Flat serializable shape for an overlay ad: its size, whether it is linear, optional id and URLs,
 * and AdData encoded through a contextually registered serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdData
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name sits under a different package than this file. Encoded output carries that name,
 * not the Kotlin location.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultOverlayAdSurrogate")
internal data class DefaultOverlayAdSurrogate(
   val width: Int,
   val height: Int,
   val isLinear: Boolean,
   val id: String?,
   val mediaFileUrl: String?,
   val clickThroughUrl: String?,
   @Contextual val data: AdData?,
)
