/*
 * Describes a season by ids, localized name, logo URL and its team list.
 */
package app.model

data class Season2(
    val id: String,
    val sportId: String,
    val name: LocalizedString2,
    val logoUrl: String,
    val teams: List<Team2>
)
