/*
 * Holds language and country values, and only iso3Country is mutable, starting null.
 */
package app.model

data class UserLanguage(
    val language: String = "",
    val country: String? = "",
    var iso3Country: String? = null
) {
    override fun toString(): String =
        "UserLanguageBO(language=$language, country=$country, iso3Country=$iso3Country)"
}
