/*
 * Reads one config entry as a string, or as a list that may throw.
 */
package app.config

import io.ktor.server.config.ApplicationConfigurationException

interface ConfigValue {
    val string: String

    @get:Throws(ApplicationConfigurationException::class)
    val list: List<String>
}
