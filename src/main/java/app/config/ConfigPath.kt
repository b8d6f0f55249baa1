/*
 * Joins root and relative with a dot; an empty root returns relative unchanged, e.g. "a" and "b"
 * give "a.b".
 */
package app.config

fun childPath(root: String, relative: String): String =
    if (root.isEmpty()) relative
    else "$root.$relative"
