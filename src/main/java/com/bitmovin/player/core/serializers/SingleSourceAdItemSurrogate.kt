/*
 * Serializable holder of an ad source type, an offset and a tag, whose serial name is set by
 * annotation, not by its package.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SingleSourceAdItemSurrogate")
internal data class SingleSourceAdItemSurrogate(
    val client: AdSourceType,
    val offset: String,
    val tag: String
)
