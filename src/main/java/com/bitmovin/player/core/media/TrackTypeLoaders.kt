/*
 * Builds the track-type loader in one of two ways: from loaders with explicit track-type lists, or
 * from bare loaders whose track types are inferred.
 */
package com.bitmovin.player.core.media

import androidx.media3.exoplayer.source.SequenceableLoader

internal object TrackTypeLoaders {
    fun create(
        loaders: List<SequenceableLoader>,
        loaderTrackTypes: List<List<Int>>,
    ): TrackTypeSequenceableLoader {
        return TrackTypeSequenceableLoader(loaders, loaderTrackTypes)
    }

    fun createComposite(vararg loaders: SequenceableLoader): TrackTypeSequenceableLoader {
        return TrackTypeSequenceableLoader(*loaders)
    }
}
