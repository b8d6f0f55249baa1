// Stand-in for Ktor's configuration exception (Ktor's server library is not in the build): app/config's lookups throw it.
package io.ktor.server.config

/** Thrown when a configuration value is missing or not of the asked shape (Ktor's own type; app/config's lookups throw it). */
class ApplicationConfigurationException(message: String) : Exception(message)
