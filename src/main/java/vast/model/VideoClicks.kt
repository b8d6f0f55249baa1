/*
 * Click data where clickThrough may be null while tracking and custom clicks are lists.
 */
package vast.model

data class VideoClicks(
    val clickThrough: ClickThrough?,
    val clickTrackings: List<ClickTracking>,
    val customClicks: List<CustomClick>,
)
