package browser

/**
 * What an entry says: its main text and an optional second part (a wait time, a subtitle).
 */
data class EntryDescription(val text: String, val subtitle: String? = null) {
    fun message(): String = text

    fun icon(): String? = subtitle

    /** Both parts as one line, for reading out or copying. */
    fun asString(): String = listOfNotNull(text, subtitle).joinToString(" ")

    companion object {
        fun fromText(text: String): EntryDescription = EntryDescription(text)
    }
}
