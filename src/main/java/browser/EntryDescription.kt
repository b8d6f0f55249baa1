package browser

/**
 * The text an entry shows in the feed: its [message] and, for routing entries, an optional second
 * line such as the estimated wait time.
 */
data class EntryDescription(val message: String, val subtitle: String? = null) {
    companion object {
        fun fromText(text: String): EntryDescription = EntryDescription(text)
    }
}
