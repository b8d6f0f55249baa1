/*
 * Describes a country by language, code, description and aliases, and only selected is mutable.
 */
package app.model

data class Country(
    val language: String,
    val countryCode: String,
    val description: String,
    val alias: List<String>,
    var selected: Boolean
)
