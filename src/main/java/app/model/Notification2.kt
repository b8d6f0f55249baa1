/*
 * A notification with a required title, whose id defaults to "All".
 */
package app.model

data class Notification(
    val id: String = "All",
    val title: String,
    val description: String = ""
) {
    override fun toString(): String = "NotificationBO(id=$id, title=$title, description=$description)"
}
