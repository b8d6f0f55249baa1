/*
 * Converts a VAST InLine ad and its wrapper chain into flat lists of TrackingEvent values. The
 * list mappers merge the inline element's entries with those of every wrapper, so tracking from
 * each hop fires. Progress offsets are parsed from percent or h:m:s text, and event kinds with no
 * counterpart are dropped.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.core.tracking.Offset
import com.bitmovin.player.core.tracking.TrackingEvent
import com.bitmovin.vastclient.internal.model.TrackingEventTrigger.*
import vast.model.InLine
import vast.model.InlineLinear
import vast.model.Linear
import vast.model.Tracking
import vast.model.VastWrapper
import vast.model.VideoClicks

/**
 * Uses this linear's own click data if present. Otherwise it walks the wrappers from last to first
 * and takes the click data of the first wrapper whose first linear creative has some. It returns
 * null if none do.
 */
internal fun Linear.findMediaFiles(wrappers: List<VastWrapper>): VideoClicks? {
    var videoClicks = this.videoClicks
    if (videoClicks == null) {
        // Falls back to the first linear creative of each wrapper, in reverse order
        for (wrapper in wrappers.reversed()) {
            videoClicks = wrapper.creatives.firstNotNullOfOrNull { it.linear }?.videoClicks
            if (videoClicks != null) {
                break
            }
        }
    }
    return videoClicks
}

/**
 * Click trackings come before custom clicks, and a null receiver yields an empty list.
 */
internal fun VideoClicks?.mapMediaFiles(): List<TrackingEvent> {
    if (this == null) return emptyList()
    return clickTrackings.map { clickTracking ->
        TrackingEvent.ClickTrackingEvent(clickTracking.url, clickTracking.id)
    } + customClicks.map { customClick ->
        TrackingEvent.CustomClickEvent(customClick.url, customClick.id)
    }
}

internal fun InLine.mapVerifications(wrappers: List<VastWrapper>): List<TrackingEvent> {
    // Wrapper impressions precede the inline one, and missing ones are dropped before mapping.
    val viewableImpressions = wrappers.map { it.viewableImpression } + this.viewableImpression
    val filtered = viewableImpressions.filterNotNull()

    // The third flag records the category: true for viewable, false for not viewable, null for
    // undetermined.
    return filtered.flatMap { viewableImpression ->
        val viewables = viewableImpression.viewables.map { viewable ->
            TrackingEvent.ViewableTracking(viewable, viewableImpression.id, true)
        }
        val notViewables = viewableImpression.notViewables.map { notViewable ->
            TrackingEvent.ViewableTracking(notViewable, viewableImpression.id, false)
        }
        val viewUndertermined = viewableImpression.viewUndetermineds.map { viewUndetermined ->
            TrackingEvent.ViewableTracking(viewUndetermined, viewableImpression.id, null)
        }
        viewables + notViewables + viewUndertermined
    }
}

internal fun InLine.mapImpressions(wrappers: List<VastWrapper>): List<TrackingEvent> {
    // Maps error URLs, the inline's first and then every wrapper's, each as a plain URL event.
    return (errors + wrappers.flatMap { it.errors })
        .map { TrackingEvent.StringUrl(it) }
}

internal fun InLine.mapStaticResources(wrappers: List<VastWrapper>): List<TrackingEvent> {
    // Maps impression URLs, inline first and then wrappers, skipping about:blank placeholders.
    return (impressions + wrappers.flatMap { it.impressions })
        .filter { it.url != "about:blank" }
        .map { TrackingEvent.ImpressionUrl(it.url, it.id) }
}

internal fun InlineLinear.mapTrackingEvents(wrappers: List<VastWrapper>): List<TrackingEvent> {
    // Wrapper tracking comes first and inline tracking last; entries that toTrackingEvent rejects
    // are dropped.
    val linears =
        wrappers.flatMap { it.creatives.mapNotNull { it.linear } }
            .flatMap { it.trackingEvents } + trackingEvents

    return linears.mapNotNull { trackingEvent ->
        trackingEvent.toTrackingEvent()
    }
}

private val percentRegex = Regex("(\\d+)%")

private val timeRegex = Regex("(\\d+):(\\d+):(\\d+)")

/**
 * A missing offset means time zero, and text in neither form returns null. For example, "25%"
 * gives Percent(0.25) and "00:01:30" gives Time(90.0); a trailing fraction such as ".500" is
 * ignored.
 */
private fun String?.parseOffset(): Offset? {
    if (this == null) return Offset.Time(0.0)
    percentRegex.find(this)?.let {
        return Offset.Percent(it.groupValues[1].toDouble() / 100.0)
    }

    return timeRegex.find(this)?.let {
        var seconds = 0.0
        // Folds the three groups: 0:1:30 becomes (0*60+1)*60+30 = 90.
        it.groupValues.drop(1).forEach {
            seconds = seconds * 60 + it.toDouble()
        }
        return Offset.Time(seconds)
    }
}

private fun Tracking.toTrackingEvent(): TrackingEvent? {
    return when (event) {
        CreativeView, AdExpand, AcceptInvitation, AdCollapse, Minimize, Close, OverlayViewDuration -> {
            // Not supported
            null
        }

        Progress -> {
            // Offsets that cannot be parsed fall back to time zero, so the event is kept.
            val parsedOffset = offset.parseOffset() ?: Offset.Time(0.0)
            TrackingEvent.Progress(url, parsedOffset)
        }

        Mute -> TrackingEvent.Mute(url)
        Unmute -> TrackingEvent.Unmute(url)
        Pause -> TrackingEvent.Pause(url)
        Resume -> TrackingEvent.Resume(url)
        Rewind -> TrackingEvent.Rewind(url)
        Skip -> TrackingEvent.Skip(url)
        Start -> TrackingEvent.Start(url)
        FirstQuartile -> TrackingEvent.FirstQuartile(url)
        Midpoint -> TrackingEvent.Midpoint(url)
        ThirdQuartile -> TrackingEvent.ThirdQuartile(url)
        Complete -> TrackingEvent.Complete(url)
        AcceptInvitationLinear -> TrackingEvent.AcceptInvitationLinear(url)
        TimeSpentViewing -> TrackingEvent.TimeSpentViewing(url)
        OtherAdInteraction -> TrackingEvent.OtherAdInteraction(url)
    }
}
