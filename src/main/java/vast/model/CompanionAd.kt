/*
 * Describes a companion ad: required width and height, nullable optional attributes, and lists of
 * tracking events and static resources.
 */
package vast.model

data class CompanionAd(
    val width: Int,
    val height: Int,
    val id: String?,
    val assetWidth: Int?,
    val assetHeight: Int?,
    val expandedWidth: Int?,
    val expandedHeight: Int?,
    val apiFramework: String?,
    val adSlotId: String?,
    val pxratio: Int?,
    val trackingEvents: List<TrackingEvent>,
    val staticResources: List<StaticResource>,
    val companionClickThrough: CompanionAdClickTrough?
)
