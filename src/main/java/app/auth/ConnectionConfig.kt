/*
 * Merges device and client identity and capabilities with a session token.
 */
package app.auth

interface ConnectionConfig : DeviceIdentity, CapabilitiesInfo {
    val sessionToken: String
}
