package app.faq

/**
 * One question/answer pair of the help screen's FAQ list.
 */
data class FaqItem(val title: String, val content: String)
