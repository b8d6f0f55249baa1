/*
 * Team record whose only mutable field is selected, which defaults to false.
 */
package app.model

/**
 * Because selected takes part in the generated equals and hashCode, changing it alters the hash of
 * a team already stored in a set or map key.
 */
data class Team2(
    val id: String,
    val name: String,
    val shortname: String,
    val logoUrl: String,
    val slug: String,
    var selected: Boolean = false,
)
