/*
 * Serves config from a flat map of dotted keys, where a list is stored as a path.size entry plus
 * path.0, path.1 and so on. resolve prefixes basePath to the path and wraps any match in a value
 * view over the same map.
 */
package app.config

import io.ktor.server.config.ApplicationConfigurationException

open class MapConfigLookup(
    val values: Map<String, String>,
    val basePath: String
) : ConfigLookup {

    constructor() : this(mutableMapOf(), "")

    override fun resolve(path: String): ConfigValue? {
        val fullPath = childPath(basePath, path)
        // A path matches on either a scalar key or a list size key, so paths that hold only a list
        // still resolve.
        if (fullPath in values || childPath(fullPath, "size") in values)
            return MapConfigValue(values, fullPath)
        return null
    }

    class MapConfigValue(
        val values: Map<String, String>,
        val path: String
    ) : ConfigValue {
        override val string: String get() =
            values[path]!! // error (exception) if null

        override val list: List<String> get() {
            val sizeText = values[childPath(path, "size")]
                ?: throw ApplicationConfigurationException("Property $path.size not found.")
            return (0 until sizeText.toInt()).map { i ->
                values[childPath(path, "$i")]!!
            }
        }
    }
}
