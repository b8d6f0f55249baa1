/*
 * Looks up key, then defaultKey, and returns an empty string if neither is present.
 */
package app.time

fun Map<String, String>.getStringOrDefault(key: String, defaultKey: String): String = this[key] ?: this[defaultKey] ?: ""
