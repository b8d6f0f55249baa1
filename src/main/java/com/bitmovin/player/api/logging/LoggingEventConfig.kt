package com.bitmovin.player.api.logging

import com.bitmovin.player.api.event.Event
import com.bitmovin.player.core.internal.InternalBitmovinApi
import events.PlayerEventType

/**
 * Defines configuration for event-specific logging.
 *
 * @param debugEvents list of events to log as debug messages
 * @param infoEvents list of events to log as info messages
 * @param warningEvents list of events to log as warning messages
 * @param errorEvents list of events to log as error messages
 * @param tag tag of the log message
 */
@InternalBitmovinApi
interface LoggingEventConfig<T: Event> {
    /**
     * The out projection lets each list hold event types for any subtype of T, so one config can
     * cover a whole event family.
     */
    val debugEvents: List<PlayerEventType<out T>>
    val infoEvents: List<PlayerEventType<out T>>
    val warningEvents: List<PlayerEventType<out T>>
    val errorEvents: List<PlayerEventType<out T>>
    val tag: String
}
