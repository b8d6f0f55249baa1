/*
 * Models a notification setting with a type, title, always-empty description and mutable enabled
 * flag; each type's toString returns its label string rather than the constant name.
 */
package es.zenvivex.laligatvott.common.models.profile

class Notification(val id: NotificationType, val title: String) {
    val description: String
    var isEnabled = false

    enum class NotificationType(private val notificationType: String) {
        ALL("All"),
        HIGHLIGHTS("Highlights"),
        PREVIEW("Preview"),
        PRESS("Press"),
        FEATUREDVIDEOS("FeaturedVideos"),
        /**
         * LIVES keeps an all-caps label, unlike the mixed-case labels of the other types.
         */
        LIVES("LIVES");

        override fun toString(): String {
            return notificationType
        }
    }

    init {
        description = ""
    }
}
