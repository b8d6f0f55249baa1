/*
 * Serializable holder for a single URL string, written under a fixed serial name.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.bitmovin.player.json.serializers.AdItemPropertyUrl")
@Serializable
internal data class AdItemPropertyUrl(val url: String)
