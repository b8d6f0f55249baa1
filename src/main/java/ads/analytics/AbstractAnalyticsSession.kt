/*
 * Builds analytics event data for a player session by passing the analytics instance's i() value,
 * source and default metadata, device information and player info to an EventDataFactory.
 * Construction creates an AdAnalyticsTracker on a Handler for the given looper, wraps it with the
 * state machine in ssaiManipulator, and registers that manipulator with both the factory and the
 * SSAI proxy. init() later registers the subclass's own manipulators and returns the factory's
 * features.
 */
package ads.analytics

import android.os.Handler
import android.os.Looper
import com.bitmovin.analytics.BitmovinAnalytics
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.analytics.data.DeviceInformationProvider
import com.bitmovin.analytics.data.EventData
import com.bitmovin.analytics.data.EventDataFactory
import com.bitmovin.analytics.data.MetadataProvider
import com.bitmovin.analytics.data.manipulators.EventDataManipulator
import com.bitmovin.analytics.features.Feature
import com.bitmovin.analytics.features.FeatureFactory
import com.bitmovin.analytics.license.FeatureConfigContainer
import com.bitmovin.analytics.ssai.a_2
import com.bitmovin.analytics.stateMachines.PlayerStateMachine
import ssai.AdAnalyticsTracker
import ssai.SsaiApiProxy
import app.player.chromecast.ChromecastManager

public abstract class AbstractAnalyticsSession(
    public val config: AnalyticsConfig,
    public val eventDataFactory: EventDataFactory,
    final override val stateMachine: PlayerStateMachine,
    public val featureFactory: FeatureFactory,
    public val deviceInformationProvider: DeviceInformationProvider,
    public val metadataProvider: MetadataProvider,
    public val bitmovinAnalytics: BitmovinAnalytics,
    ssaiApiProxy: SsaiApiProxy,
    looper: Looper
) : AnalyticsSession {
    /**
     * Receives this session during construction, before any subclass constructor has run; it must
     * stay declared above ssaiManipulator, which reads it.
     */
    private val adAnalyticsTracker = AdAnalyticsTracker(
        bitmovinAnalytics,
        config,
        this,
        Handler(looper)
    )

    /**
     * Re-read from metadataProvider on every access, so each event built below uses the provider's
     * current value rather than one captured at construction.
     */
    public override val defaultMetadata: DefaultMetadata
        get() = metadataProvider.getDefaultMetadata()

    public final override val ssaiManipulator: a_2 = a_2(stateMachine, adAnalyticsTracker)

    public override fun createEventData(sourceMetadata: SourceMetadata): EventData {
        // Uses the caller's source metadata, whereas createDefaultEventData and
        // createAdSampleEventData use the session's own sourceMetadata.
        return eventDataFactory.create(
            bitmovinAnalytics.i(),
            sourceMetadata,
            defaultMetadata,
            deviceInformationProvider.deviceInformation,
            playerInfo,
            run {
                // b() runs only for its side effect; the block then yields null, so the factory's
                // last argument is always null, here and in the two builders below.
                ssaiManipulator.b()
                null
            },
        )
    }

    public override fun createDefaultEventData(): EventData {
        return eventDataFactory.create(
            bitmovinAnalytics.i(),
            sourceMetadata,
            defaultMetadata,
            deviceInformationProvider.deviceInformation,
            playerInfo,
            run {
                ssaiManipulator.b()
                null
            }
        )
    }

    public abstract val eventDataManipulators: Collection<EventDataManipulator>

    /**
     * Every call passes each manipulator to the factory again, after the SSAI manipulator that was
     * registered during construction.
     */
    override fun init(): Collection<Feature<FeatureConfigContainer, *>> {
        for (eventDataManipulator in eventDataManipulators) {
            eventDataFactory.registerEventDataManipulator(eventDataManipulator)
        }
        return featureFactory.createFeatures()
    }

    public override fun reset() {
        stateMachine.U()
    }

    public override fun createAdSampleEventData(): EventData {
        return eventDataFactory.createForAdSamples(
            bitmovinAnalytics.i(),
            sourceMetadata,
            defaultMetadata,
            deviceInformationProvider.deviceInformation,
            playerInfo,
            run {
                ssaiManipulator.b()
                null
            }
        )
    }

    public abstract override val sourceMetadata: SourceMetadata

    /**
     * Property initializers and this block run in declaration order, so ssaiManipulator is already
     * assigned here; moving the block above them would read it before assignment.
     */
    init {
        ChromecastManager.configure(config.e())
        eventDataFactory.registerEventDataManipulator(ssaiManipulator)
        ssaiApiProxy.registerManipulator(ssaiManipulator)
    }
}
