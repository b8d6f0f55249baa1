/*
 * Describes a sport, and its mutable selected flag defaults to false.
 */
package app.model

data class Sport2(
    val id: String,
    val name: LocalizedString2,
    val telemetryName: String,
    val code: String,
    var selected:Boolean = false
)
