/*
 * Binds tenant and app names to one ConfigInformation; all fields immutable.
 */
package app.config3

data class ConfigurationTenant(
    val tenantName: String,
    val appName: String,
    val configuration: ConfigInformation
)
