/*
 * Lets callers read tracking events from any implementing type, such as InlineLinear.
 */
package vast.model

interface Trackable {
    val trackingEvents: List<TrackingEvent>
}
