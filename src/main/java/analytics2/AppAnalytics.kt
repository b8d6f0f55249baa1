/*
 * Immutable holder for app version name, version code and language, all strings.
 */
package analytics2

data class AppAnalytics(
    val versionName: String,
    val versionCode: String,
    val language: String,
)
