/*
 * Builds scheduled ad items and per-source player sources and handlers, choosing the IMA,
 * progressive or Bitmovin factory from the item's source type. IMA support is optional: with no
 * IMA factory, IMA items yield null after a warning and the IMA entry is left out of both maps.
 * Unknown source types also yield null with a warning, so callers must handle a null item.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.core.adplayer.VideoAdPlayer2
import com.bitmovin.player.core.ads2.BitmovinAdFactory
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.events.emitFeatureUnsupportedWarning
import com.bitmovin.player.core.events.emitIncorrectApiWarning
import com.bitmovin.player.core.ads3.ImaAdFactory
import com.bitmovin.player.core.progressive.ProgressiveAdFactory

internal class DefaultAdFactory(
    private val eventEmitter: EventEmitter2,
    private val progressiveFactory: ProgressiveAdFactory,
    private val bitmovinFactory: BitmovinAdFactory,
    private val imaFactory: ImaAdFactory?
) : AdFactory {

    override fun createAd(adItem: AdItem): ScheduledAdItem? {
        return when (AdSourceTypes.fromAdItem(adItem)) {
            AdSourceType.Progressive -> progressiveFactory.createAd(adItem)
            AdSourceType.Ima -> {
                if (imaFactory != null) {
                    imaFactory.createAd(adItem)
                } else {
                    // Returns null, so the caller does not schedule this item.
                    eventEmitter.emitFeatureUnsupportedWarning("Cannot schedule Ads of source type IMA without the IMA SDK. ")
                    null
                }
            }
            AdSourceType.Bitmovin -> bitmovinFactory.createAd(adItem)
            AdSourceType.Unknown -> {
                eventEmitter.emitIncorrectApiWarning("Cannot schedule Ads of source type UNKNOWN")
                null
            }
        }
    }

    /**
     * The map has two keys when imaFactory is null and three otherwise; callers must not assume an
     * Ima entry exists.
     */
    override fun createPlayerSources(videoAdPlayer: VideoAdPlayer2): Map<AdSource2, Any?> {
        return buildMap {
            put(AdSource2.Progressive, progressiveFactory.createSources())
            imaFactory?.let { put(AdSource2.Ima, it.createSources(videoAdPlayer)) }
            put(AdSource2.Bitmovin, bitmovinFactory.createSources())
        }
    }

    override fun createPlayerHandlers(videoAdPlayer: VideoAdPlayer2): Map<AdSource2, Any?> {
        return buildMap {
            put(AdSource2.Progressive, progressiveFactory.createHandlers(videoAdPlayer))
            imaFactory?.let { put(AdSource2.Ima, it.createHandlers(videoAdPlayer)) }
            put(AdSource2.Bitmovin, bitmovinFactory.createHandlers(videoAdPlayer))
        }
    }

    /**
     * Only the IMA factory is disposed; the progressive and Bitmovin factories have nothing
     * released here.
     */
    override fun dispose() {
        imaFactory?.dispose()
    }
}
