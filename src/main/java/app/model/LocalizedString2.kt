/*
 * Carries a Spanish text, empty by default, and an optional English one.
 */
package app.model

data class LocalizedString2(
    val spanishString: String = "",
    val englishString: String? = null
) {
    override fun toString(): String =
        "LocalizedStringBO(spanishString=$spanishString, englishString=$englishString)"
}
