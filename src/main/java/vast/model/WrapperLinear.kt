package vast.model

/**
 * Data class representing a linear ad inside a wrapper.
 *
 * @property trackingEvents tracking events of this ad provided inside the wrapper
 * @property videoClicks video clicks provided by the wrapper, null if not provided
 */
data class WrapperLinear(
    override val trackingEvents: List<TrackingEvent>,
    val videoClicks: VideoClicks?
) : Trackable
