/*
 * Banner ad unit id and custom position, each defaulting to an empty string.
 */
package app.config3

data class BannerConfig(
    val adUnitId: String = "",
    val customPos: String = ""
)
