/*
 * Pairs a consent area with whether it is enabled; both are required.
 */
package analytics2

data class ConsentAnalytics(
    val consentArea: String,
    val isEnabled: Boolean,
)
