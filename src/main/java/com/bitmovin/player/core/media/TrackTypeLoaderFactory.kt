/*
 * Builds a TrackTypeSequenceableLoader for each request the composite loader factory interface
 * makes and applies the configured rebuffering flag to it. It also keeps the most recently built
 * loader, so other code can query its per-track-type buffer positions.
 */
package com.bitmovin.player.core.media

import android.annotation.SuppressLint
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.SequenceableLoader
import com.bitmovin.player.core.model.ConfigService

@SuppressLint("UnsafeOptInUsageError", "VisibleForTests")
internal class TrackTypeLoaderFactory(
    private val configService: ConfigService,
) : CompositeSequenceableLoaderFactory {
    /**
     * Null until the first loader is built, then replaced on every create call.
     */
    var lastCreatedLoader: TrackTypeSequenceableLoader? = null
        private set

    override fun create(
        loaders: List<SequenceableLoader>,
        loaderTrackTypes: List<List<Int>>,
    ): SequenceableLoader {
        TrackTypeLoaders.create(loaders, loaderTrackTypes).also {
            // The config is read at each creation. A loader that already exists keeps its flag
            // unless setRebufferingAllowed is called on it again.
            it.setRebufferingAllowed(configService.config.adaptationConfig.isRebufferingAllowed)
            lastCreatedLoader = it
            return it
        }
    }

    override fun createCompositeSequenceableLoader(vararg loaders: SequenceableLoader): SequenceableLoader {
        TrackTypeLoaders.createComposite(*loaders).also {
            it.setRebufferingAllowed(configService.config.adaptationConfig.isRebufferingAllowed)
            lastCreatedLoader = it
            return it
        }
    }

    override fun empty(): SequenceableLoader {
        TrackTypeLoaders.create(
            emptyList(),
            emptyList(),
        ).also {
            it.setRebufferingAllowed(configService.config.adaptationConfig.isRebufferingAllowed)
            lastCreatedLoader = it
            return it
        }
    }
}
