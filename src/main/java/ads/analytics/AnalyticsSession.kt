/*
 * Contract for one player's analytics session: it exposes position, duration, live flag, metadata,
 * player info, the state machine and the SSAI manipulator, and builds event data for regular,
 * default-source and ad-sample events. init() returns the features to run, alongside reset(),
 * release() and detachPlayer().
 */
package ads.analytics

import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.analytics.data.EventData
import com.bitmovin.analytics.data.PlayerInfo
import com.bitmovin.analytics.features.Feature
import com.bitmovin.analytics.license.FeatureConfigContainer
import com.bitmovin.analytics.ssai.a_2
import com.bitmovin.analytics.stateMachines.PlayerStateMachine

public interface AnalyticsSession {
    /**
     * isLive and duration may be null, so callers must handle that case instead of assuming a
     * value.
     */
    public val isLive: Boolean?

    public fun detachPlayer()

    public val adModule: AdModule?

    public val position: Long

    public val defaultMetadata: DefaultMetadata

    public val ssaiManipulator: a_2

    public val stateMachine: PlayerStateMachine

    public val duration: Long?

    public val sourceMetadata: SourceMetadata

    public val playerInfo: PlayerInfo

    public fun createEventData(sourceMetadata: SourceMetadata): EventData

    public fun createDefaultEventData(): EventData

    public fun init(): Collection<Feature<FeatureConfigContainer, *>>

    public fun reset()

    public fun createAdSampleEventData(): EventData

    public fun release()
}
