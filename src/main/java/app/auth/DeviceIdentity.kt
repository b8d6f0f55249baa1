/*
 * Extends client identity with a device id string.
 */
package app.auth

interface DeviceIdentity : ClientIdentity {
    fun getDeviceId(): String
}
