/*
 * Resolves a dotted config path to a value, or null when absent.
 */
package app.config

interface ConfigLookup {
    fun resolve(path: String): ConfigValue?
}
