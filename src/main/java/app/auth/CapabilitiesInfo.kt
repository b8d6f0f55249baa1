/*
 * Exposes a capabilities string and its version string.
 */
package app.auth

interface CapabilitiesInfo {
    fun getCapabilities(): String
    fun getCapabilitiesVersion(): String
}
