/*
 * Describes another device entry whose icon, title and description are Int values, with link
 * defaulting to empty.
 */
package app.model

data class OtherDevices(
    val icon: Int,
    val title: Int,
    val description: Int,
    val hasButton: Boolean,
    val link: String = ""
) {
    override fun toString(): String =
        "OtherDevicesBO(icon=$icon, title=$title, description=$description, hasButton=$hasButton, link=$link)"
}
