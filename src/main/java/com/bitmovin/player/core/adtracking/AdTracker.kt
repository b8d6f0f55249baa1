/*
 * Forwards ad events to VAST tracking. Each event from adEventReporter is collected on a main
 * scope and mapped to the ad's matching tracking events. Each of their URLs is then sent from its
 * own coroutine on an IO scope, so requests for one ad event may complete in any order. Collection
 * starts in the constructor, and dispose cancels both scopes, which stops collection and any sends
 * still running.
 */
package com.bitmovin.player.core.adtracking

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.tracking.AdEvent
import com.bitmovin.player.core.tracking.AdEvent.AdClickedEvent
import com.bitmovin.player.core.tracking.AdEvent.AdErrorEvent
import com.bitmovin.player.core.tracking.AdEvent.AdProgressEvent
import com.bitmovin.player.core.tracking.AdEvent.AdQuartileEvent
import com.bitmovin.player.core.tracking.AdEvent.AdResumedEvent
import com.bitmovin.player.core.tracking.AdEvent.AdSkipStateEvent
import com.bitmovin.player.core.tracking.AdEvent.AdSkippedEvent
import com.bitmovin.player.core.tracking.AdEvent.AdStartedEvent
import com.bitmovin.player.core.tracking.AdEvent.AdTimeEvent
import com.bitmovin.player.core.tracking.AdEvent.AdUnknownEvent
import com.bitmovin.player.core.tracking.AdEventReporter
import com.bitmovin.player.core.tracking.Quartile
import com.bitmovin.player.core.tracking.TrackingEvent
import com.bitmovin.player.core.tracking.TrackingEvent.Click
import com.bitmovin.player.core.tracking.TrackingEvent.CompleteQuartile
import com.bitmovin.player.core.tracking.TrackingEvent.Error
import com.bitmovin.player.core.tracking.TrackingEvent.FirstQuartile
import com.bitmovin.player.core.tracking.TrackingEvent.MidpointQuartile
import com.bitmovin.player.core.tracking.TrackingEvent.Progress
import com.bitmovin.player.core.tracking.TrackingEvent.Resume
import com.bitmovin.player.core.tracking.TrackingEvent.Skip
import com.bitmovin.player.core.tracking.TrackingEvent.SkipAvailable
import com.bitmovin.player.core.tracking.TrackingEvent.SkipUnavailable
import com.bitmovin.player.core.tracking.TrackingEvent.Start
import com.bitmovin.player.core.tracking.TrackingEvent.ThirdQuartile
import kotlin.reflect.KClass
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import vast.VastClient
import vast.trackError

/**
 * Tracks all ad events and sends them to the ad server.
 */
internal class AdTracker(
    scopeProvider: ScopeProvider,
    vastClient: VastClient,
    private val adEventReporter: AdEventReporter,
) : Disposable {

    /**
     * A separate scope for network sends means the collector on mainScope does not wait on them.
     */
    private val ioScope = scopeProvider.createIoScope("BitmovinAdTracker")
    private val mainScope = scopeProvider.createMainScope("BitmovinAdTracker")
    private val tracker = vastClient.tracker

    init {
        mainScope.launch {
            // Runs until mainScope is cancelled or the events flow completes.
            adEventReporter.events.collect { handleTrackingEvent(it) }
        }
    }

    override fun dispose() {
        mainScope.cancel()
        ioScope.cancel()
    }

    private fun handleTrackingEvent(adEvent: AdEvent) {
        // A null result, from an unknown event or an unchanged skip state, sends nothing, and so
        // does an empty list.
        getTrackingEvents(adEvent)?.forEach { event ->
            ioScope.launch {
                when {
                    // Only an Error pixel paired with an AdErrorEvent goes through trackError,
                    // which also receives adEvent.error. Every other pairing is a plain sendEvent
                    // of the URL.
                    event is TrackingEvent.Error && adEvent is AdErrorEvent ->
                        tracker.trackError(event.url, adEvent.error)
                    else -> tracker.sendEvent(event.url)
                }
            }
        }
    }

    /**
     * Maps each ad event type to the tracking event classes it fires. The when has no else branch,
     * so a new AdEvent subtype will not compile until it is handled here. A time event combines
     * Timed events sorted by offset, Labeled events matching its label, and all Progress events,
     * in that order.
     */
    private fun getTrackingEvents(event: AdEvent): List<TrackingEvent>? = when (event) {
        is AdStartedEvent -> event.getEventsOfClass(Start::class)
        is AdResumedEvent -> event.getEventsOfClass(Resume::class)
        is AdSkippedEvent -> event.getEventsOfClass(Skip::class)
        is AdTimeEvent -> event.getAdEvents() + event.getTimedEvents() + event.getEventsOfClass(Progress::class)
        is AdClickedEvent -> event.getEventsOfClass(Click::class)
        is AdQuartileEvent -> event.getEventsOfClass(event.getQuartileEventClass())
        is AdSkipStateEvent -> event.getSkipEventClass()?.let { event.getEventsOfClass(it) }
        is AdProgressEvent -> event.getProgressEvents()
        is AdErrorEvent -> event.getEventsOfClass(Error::class)
        is AdUnknownEvent -> null
    }

    private fun AdQuartileEvent.getQuartileEventClass(): KClass<out TrackingEvent> = when (quartile) {
        Quartile.First -> FirstQuartile::class
        // The second quartile maps to the midpoint pixel.
        Quartile.Second -> MidpointQuartile::class
        Quartile.Third -> ThirdQuartile::class
        Quartile.Completed -> CompleteQuartile::class
    }

    private fun AdSkipStateEvent.getSkipEventClass(): KClass<out TrackingEvent>? {
        // Only a change in skippability fires a pixel: true after false gives SkipAvailable, and
        // false after true gives SkipUnavailable. An unchanged state gives null, so nothing is
        // sent.
        return if (isSkippable == wasSkippable) {
            null
        } else if (isSkippable) {
            SkipAvailable::class
        } else {
            SkipUnavailable::class
        }
    }
}
