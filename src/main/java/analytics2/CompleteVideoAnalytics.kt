/*
 * Immutable video record with ID, name, live flag, competition, sport, premium/DRM/SSM flags and
 * URI; every field is required.
 */
package analytics2

data class CompleteVideoAnalytics(
    val id: String,
    val name: String,
    val isLive: Boolean,
    val competition: String,
    val sport: String,
    val isPremium: Boolean,
    val isDrm: Boolean,
    val isSsm: Boolean,
    val uri: String,
)
