/*
 * Helpers that pick, from an ad's tracking events, the ones a given ad event should fire. Events
 * can be picked by type, by label for time events, or by whether their offset was crossed for
 * progress events. Every helper starts from filterByClass, which keeps the order of
 * ad.trackingEvents until a caller sorts.
 */
package com.bitmovin.player.core.adtracking

import com.bitmovin.player.core.tracking.AdEvent
import com.bitmovin.player.core.tracking.AdEvent.AdProgressEvent
import com.bitmovin.player.core.tracking.AdEvent.AdTimeEvent
import com.bitmovin.player.core.tracking.AdOffset
import com.bitmovin.player.core.tracking.TrackingEvent
import com.bitmovin.player.core.tracking.TrackingEvent.Labeled
import com.bitmovin.player.core.tracking.TrackingEvent.Offset
import com.bitmovin.player.core.tracking.TrackingEvent.Timed
import kotlin.reflect.KClass

/**
 * Returns the ad's [Timed] tracking events, sorted by their offset.
 */
internal fun AdEvent.getAdEvents() = getSortedAdEvents()

/**
 * Matches with an instance check, so subclasses of kClass are returned too, in the ad's original
 * order.
 */
internal fun <T : TrackingEvent> AdEvent.getEventsOfClass(kClass: KClass<T>) = filterByClass(kClass)

/**
 * Keeps the Offset events whose offset was crossed between the previous and current position, in
 * the ad's original order.
 */
internal fun AdProgressEvent.getProgressEvents(): List<Offset> {
    val progressEvents = getEventsOfClass(Offset::class)

    return buildList {
        val duration = this@getProgressEvents.duration
        val previousProgress = this@getProgressEvents.previousPosition
        val currentProgress = this@getProgressEvents.position
        // Percentage offsets are compared against position divided by duration. previousValue
        // stays null on the first update, so every offset up to the current ratio qualifies.
        val previousValue = previousProgress?.div(duration)
        val currentValue = currentProgress.div(duration)

        // When the position did not advance, as after a seek back or a repeated update, the guard
        // below skips every event and nothing is added.
        progressEvents.forEach { event ->
            if (previousProgress != null && previousProgress >= currentProgress) return@forEach

            // Tracked when the offset lies in (previous, current]
            val shouldBeTracked = when (event.offset) {
                is AdOffset.Absolute -> {
                    // The lower bound is exclusive so that an offset reached exactly by one update
                    // is not sent again by the next. For example, with previous 5 and current 10,
                    // an offset of 10 is tracked but 5 is not.
                    val offset = (event.offset as AdOffset.Absolute).value
                    (previousProgress == null || previousProgress < offset) && offset <= currentProgress
                }
                is AdOffset.Percentage -> {
                    val offset = (event.offset as AdOffset.Percentage).value
                    (previousValue == null || previousValue < offset) && offset <= currentValue
                }
            }

            if (shouldBeTracked) {
                add(event)
            }
        }
    }
}

/**
 * Returns the Labeled events whose label equals this event's label, ordered by offset.
 */
internal fun AdTimeEvent.getTimedEvents(): List<Labeled> {
    return getEventsOfClass(Labeled::class)
        .sortedBy { it.offset }
        .filter { it.label == label }
}

private fun AdEvent.getSortedAdEvents(): List<Timed> {
    return getEventsOfClass(Timed::class)
        .sortedBy { it.offset }
}

private fun <T : TrackingEvent> AdEvent.filterByClass(kClass: KClass<T>): List<T> {
    return ad.trackingEvents.filterIsInstance(kClass.java)
}
