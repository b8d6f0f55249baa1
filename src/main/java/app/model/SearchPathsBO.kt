/*
 * Wraps one path string that defaults to empty when not given.
 */
package app.model

data class SearchPaths(
    val path: String = ""
)
