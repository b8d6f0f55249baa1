/*
 * Video metadata; unlike CompleteVideoAnalytics it carries duration, season and matchday but no
 * premium, DRM or SSM flags or URI.
 */
package analytics2

data class VideoAnalytics(
    val id: String,
    val name: String,
    val isLive: Boolean,
    val duration: Long,
    val season: String,
    val sport: String,
    val competition: String,
    val matchday: String,
)
