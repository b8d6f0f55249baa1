package com.bitmovin.player.core.ads3

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.admodel.LinearAd2
import com.bitmovin.player.core.admodel.LinearAd3

/**
 * Maps IMA SDK ad objects to Bitmovin API ad objects.
 */
internal object ImaAdMapper {

    /**
     * Converts an IMA SDK ad object to a Bitmovin public [Ad].
     *
     * @param ad The IMA SDK ad to convert
     * @param config The source config associated with this ad
     * @param onWarning Callback for warnings during mapping
     * @return The converted ad
     */
    fun toAd(
        ad: com.google.ads.interactivemedia.v3.api.Ad,
        config: SourceConfig?,
        onWarning: (PlayerWarningCode, String) -> Unit
    ): Ad {
        return mapAd(ad, config, onWarning)
    }

    /**
     * Converts an IMA SDK ad object to the appropriate Bitmovin ad type.
     */
    private fun mapAd(
        ad: com.google.ads.interactivemedia.v3.api.Ad,
        config: SourceConfig?,
        onWarning: (PlayerWarningCode, String) -> Unit
    ): Ad {
        return when {
            // Only isLinear decides the result type, and every ad that is not linear becomes a
            // LinearAd3.
            ad.isLinear -> ad.toLinearAd(config, onWarning)
            else -> ad.toNonLinearAd(config, onWarning)
        }
    }

    /**
     * Converts an IMA SDK ad to a Bitmovin LinearAd.
     */
    private fun com.google.ads.interactivemedia.v3.api.Ad.toLinearAd(
        config: SourceConfig?,
        onWarning: (PlayerWarningCode, String) -> Unit
    ): LinearAd2 {
        // A skipTimeOffset of -1.0 becomes null, so only a real offset is reported as
        // skipTimeAvailable.
        return LinearAd2(
            id = adId,
            width = vastMediaWidth,
            height = vastMediaHeight,
            duration = duration,
            skipTimeAvailable = skipTimeOffset.takeIf { it != -1.0 },
            region = config?.url, // The `region` in a linear Ad refers to the video `sourceUrl`
            clickThroughUrl = extractClickThroughUrl(onWarning),
            metadata = buildAdMetadata(config),
            icons = emptyList()
        )
    }

    /**
     * Converts an IMA SDK ad to a Bitmovin NonLinearAd.
     */
    private fun com.google.ads.interactivemedia.v3.api.Ad.toNonLinearAd(
        config: SourceConfig?,
        onWarning: (PlayerWarningCode, String) -> Unit
    ): LinearAd3 {
        return LinearAd3(
            id = adId,
            width = width,
            height = height,
            region = config?.url,
            clickThroughUrl = extractClickThroughUrl(onWarning),
            metadata = buildAdMetadata(config)
        )
    }

    /**
     * Extract the click-through URL from the ad
     */
    private fun com.google.ads.interactivemedia.v3.api.Ad.extractClickThroughUrl(
        onWarning: (PlayerWarningCode, String) -> Unit
    ): String? {
        return try {
            // getDeclaredField looks only at fields declared on the ad's runtime class, not on its
            // superclasses, so the lookup depends on that concrete class.
            val field = javaClass.getDeclaredField("clickThroughUrl")
            field.isAccessible = true
            field.get(this) as String
        } catch (_: Exception) {
            onWarning(
                PlayerWarningCode.AdvertisingGeneral,
                "Couldn't extract `clickThroughUrl` for IMA ad."
            )
            null
        }
    }

    /**
     * Builds [AdMetadata] for the ad, including wrapper information and creative details.
     */
    private fun com.google.ads.interactivemedia.v3.api.Ad.buildAdMetadata(
        config: SourceConfig?,
    ): AdMetadata {
        // The ad system, wrapper systems and advertiser carry only their names, with null as the
        // second argument. deliveryType is null when there is no source config.
        return AdMetadata(
            title = title,
            adSystem = AdSystem(adSystem, null),
            wrapperAdIds = adWrapperIds,
            wrapperAdSystems = adWrapperSystems.map { AdSystem(it, null) },
            creativeAdIdChain = adWrapperCreativeIds.toList(),
            adDescription = description,
            advertiser = Advertiser(
                advertiserName,
                null
            ),
            linearCreative = Creative(
                creativeId,
                creativeAdId,
                UniversalAdId(
                    universalAdIdRegistry,
                    universalAdIdValue
                )
            ),
            deliveryType = config?.let { getDeliveryType(it) },
            adSurvey = AdSurvey(surveyUrl, null),
            adContentType = contentType,
            mediaTypeBitrate = vastMediaBitrate,
            dealId = dealId,
            traffickingParameters = traffickingParameters
        )
    }

    /**
     * Determines the delivery type based on the source config.
     */
    private fun getDeliveryType(config: SourceConfig): MediaFileDeliveryType {
        // Only Progressive sources map to Progressive delivery, and every other source type counts
        // as Streaming.
        return when (config.type) {
            SourceType.Progressive -> MediaFileDeliveryType.Progressive
            else -> MediaFileDeliveryType.Streaming
        }
    }
}
