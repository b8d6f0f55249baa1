/*
 * Variant of Tracking with a typed trigger and an optional, nullable offset string.
 */
package vast.model

import com.bitmovin.vastclient.internal.model.TrackingEventTrigger

data class TrackingEvent(
    val event: TrackingEventTrigger,
    val url: String,
    val offset: String?,
)
