/*
 * Encodes AdMetadata by copying its fields into an AdDataSurrogate and writing that with the
 * surrogate's generated serializer, whose descriptor is also exposed here so both describe the
 * same structure. Decoding is not supported.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads3.AdMetadata
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultImaAdDataSerializer : KSerializer<AdMetadata> {
    override val descriptor: SerialDescriptor = AdDataSurrogate.serializer().descriptor

    /**
     * Decoding always throws NotImplementedError, so this serializer works in one direction only.
     */
    override fun deserialize(decoder: Decoder): Nothing = throw NotImplementedError("Deserializing DefaultImaAdData not implemented")

    override fun serialize(encoder: Encoder, value: AdMetadata) {
        // Arguments are positional and must follow the AdDataSurrogate constructor order; swapping
        // two fields of the same type would still compile but put values under the wrong names.
        encoder.encodeSerializableValue(
            AdDataSurrogate.serializer(),
            AdDataSurrogate(
                value.mimeType,
                value.bitrate,
                value.minBitrate,
                value.maxBitrate,
                value.dealId,
                value.traffickingParameters,
                value.adTitle,
                value.adSystem,
                value.wrapperAdIds,
                value.wrapperAdSystems,
                value.wrapperCreativeIds,
                value.adDescription,
                value.advertiser,
                value.apiFramework,
                value.creative,
                value.mediaFileId,
                value.delivery,
                value.codec,
                value.minSuggestedDuration,
                value.pricing,
                value.survey,
            ),
        )
    }
}
