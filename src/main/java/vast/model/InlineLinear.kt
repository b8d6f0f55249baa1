/*
 * Describes linear media and captions; as a Trackable, it exposes trackingEvents.
 */
package vast.model

data class InlineLinear(
    val duration: Double,
    val mediaFiles: List<MediaFile2>,
    val closedCaptionFiles: List<ClosedCaptionFile>,
    override val trackingEvents: List<TrackingEvent>,
    val skipoffset: Double?,
    val videoClicks: VideoClicks?
) : Trackable
