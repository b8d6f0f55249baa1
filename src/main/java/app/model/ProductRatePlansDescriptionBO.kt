/*
 * Holds a plan's three display labels, each empty by default.
 */
package app.model

data class ProductRatePlansDescriptionBO(
    val mainLabel: String = "",
    val strikeLabel: String = "",
    val bottomLabel: String = ""
)
